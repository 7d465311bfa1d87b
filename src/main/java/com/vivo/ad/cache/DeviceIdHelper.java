package com.vivo.ad.cache;

import android.content.Context;

/** The device id the ad list requests carry on the maker's phones: the id this package caches (ValueCache). */
public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        return ValueCache.getCachedValue(context, PreferencesHolder.get(context));
    }
}
