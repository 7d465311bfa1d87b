package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;

/** Device facts the ad requests carry. */
public class DeviceUtil {

    /** The IMEI: not readable by apps (no phone-state permission here), so empty. */
    public static String getImei() {
        return "";
    }

    /** Maker and model, for reports. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Time since boot, ms. */
    public static long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    /** Screen width, px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
