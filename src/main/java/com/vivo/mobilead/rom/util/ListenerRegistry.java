/*
 * Reads this device's vendor id through DeviceIdentity on a new thread named vendor-id, one per
 * register call, and reports the result to the callback on that same worker thread.
 */
package com.vivo.mobilead.rom.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.device.identity.DeviceIdentity;

/** Reads the vendor id of this device's maker on a worker thread and tells the callback. */
public final class ListenerRegistry {
    private ListenerRegistry() {
    }

    public static void register(final Context context, final IdentifierCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = new DeviceIdentity(context).readId();
                    // A null or empty id counts as a failure, so onSuccess only ever receives a
                    // non-empty string.
                    if (TextUtils.isEmpty(id)) {
                        callback.onFailure(new IllegalStateException("no vendor id on this device"));
                    } else {
                        callback.onSuccess(id);
                    }
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        }, "vendor-id").start();
    }
}
