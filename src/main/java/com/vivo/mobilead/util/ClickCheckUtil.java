package com.vivo.mobilead.util;

import android.os.SystemClock;

import com.vivo.ad.model.AdItem;

/** Lets a click on an ad through unless it repeats the last one within a second. */
public class ClickCheckUtil {
    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastClickTime = -MIN_INTERVAL_MS;

    public static synchronized boolean canClick(AdItem adItem) {
        long now = SystemClock.elapsedRealtime();
        if (adItem == null || now - lastClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
