package com.vivo.mobilead.antifraud.context;

import android.content.Context;

/** The anti-fraud module's application context and the device id it last received. */
public final class ContextHolder {
    public static Context context;
    public static String cachedDeviceId;

    private ContextHolder() {
    }
}
