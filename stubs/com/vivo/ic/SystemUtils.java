package com.vivo.ic;

import android.os.Build;

/**
 * Stand-in for the device maker's base library's system helper (not in this project, not served):
 * the two calls the ad SDK makes. The brand check asks whether this is one of the maker's own
 * phones; no such device is here (the stand-in device is none), so it answers false.
 */
public class SystemUtils {

    public static boolean isVivoPhone() {
        return false;
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }
}
