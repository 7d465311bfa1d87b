/*
 * Static lookups of the device model, the id info and the IMEI. The id lookup is passed to
 * MiitIds, and the IMEI read turns every failure into an empty string.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

/** Device names and ids. */
public class Device {
    public static String getProductName() {
        return Build.MODEL;
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return MiitIds.getDeviceAvalidIds(context);
    }

    /** The IMEI where the platform still gives it, else "". */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            // A null service, a null id or any exception, such as a SecurityException without the
            // phone permission, gives an empty string.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
