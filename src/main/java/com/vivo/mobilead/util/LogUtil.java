/*
 * Each method ends in one of the five base methods, which pass the message through String.valueOf,
 * so a null message is logged as the text "null". The aliases e, c, log, logError and logThrowable
 * each forward to one level.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/** Log of the ad SDK: the levels its classes call, to logcat. */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /** Log of the integrity checks (manifest verification). */
    public static void c(String tag, String msg) {
        // Logged at info level.
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
