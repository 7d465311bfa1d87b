package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.config.OaidInfo;

/**
 * The device ids of the phone's id service (OAID, VAID). That service is the device's: none answers here,
 * so the ids stay empty.
 */
public class MiitIds {
    private static IdInfo ids;

    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        if (ids == null) {
            ids = new OaidInfo("", "");
        }
        return ids;
    }
}
