package com.vivo.ad.cache;

import android.content.Context;
import android.provider.Settings;

/** The device id the ad list requests carry on the maker's phones: the Android id. */
public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
