package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the device-identifier SDK (an AAR that no registry serves). It answers as a device
 * without the identifier service: the listener hears "not supported" with a supplier that has no ids.
 */
public final class MdidSdkHelper {
    /** The SDK's answer for a device without the identifier service. */
    public static final int DEVICE_NOT_SUPPORTED = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return null;
                }

                @Override
                public String getVAID() {
                    return null;
                }
            });
        }
        return DEVICE_NOT_SUPPORTED;
    }
}
