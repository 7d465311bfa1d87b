/*
 * Writes to android.util.Log with each tag behind the prefix set by init. Messages pass through
 * String.valueOf, so a null message is logged as the text "null" and never reaches Log as null.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/** The SDK's log: android.util.Log, each tag behind the prefix of the side that logs. */
public class LOG {
    public static boolean DEBUG = false;
    /**
     * Stays empty until init runs, so lines logged before that carry the bare tag.
     */
    private static String prefix = "";

    public enum LopPrefix { SDK, SDKTOAPK }

    public static void init(LopPrefix lopPrefix) {
        // For example, init(LopPrefix.SDKTOAPK) turns the tag "Pay" into "SDKTOAPK-Pay". A later
        // call replaces the prefix for every line logged after it.
        prefix = lopPrefix.name() + "-";
    }

    public static void d(String tag, String msg) { Log.d(prefix + tag, String.valueOf(msg)); }

    public static void d(String tag, String msg, Throwable t) { Log.d(prefix + tag, String.valueOf(msg), t); }

    public static void i(String tag, String msg) { Log.i(prefix + tag, String.valueOf(msg)); }

    public static void i(String tag, String msg, Throwable t) { Log.i(prefix + tag, String.valueOf(msg), t); }

    public static void w(String tag, String msg) { Log.w(prefix + tag, String.valueOf(msg)); }

    public static void w(String tag, String msg, Throwable t) { Log.w(prefix + tag, String.valueOf(msg), t); }

    public static void e(String tag, String msg) { Log.e(prefix + tag, String.valueOf(msg)); }

    public static void e(String tag, String msg, Throwable t) { Log.e(prefix + tag, String.valueOf(msg), t); }
}
