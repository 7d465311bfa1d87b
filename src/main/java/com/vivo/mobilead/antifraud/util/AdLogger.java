/*
 * Writes to the Android log only when the static enabled flag is on and the call's priority
 * (android.util.Log numbers, 2 verbose to 6 error) is at least logLevel. Each message is
 * formatted, then prefixed with the calling thread's id; enabled starts false and only the private
 * setter changes it.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import app.core.codec.StringDecryptor;

public final class AdLogger {
    public static String defaultTag = TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 180));
    private static boolean enabled = false;
    /**
     * With the default 5, warn (5 <= 5) and error pass, while info (5 <= 4), debug and verbose are
     * dropped.
     */
    private static int logLevel = 5;

    /**
     * String[] arguments are replaced in the caller's varargs array by their joined text, so %s
     * prints contents, not the array identity.
     */
    private static String formatMessage(String format, Object... args) {
        for (int i = 0; i < args.length; i++)
            if (args[i] instanceof String[]) {
                args[i] = joinStrings((String[]) args[i]);
            }
        String message = String.format(format, args);
        return new StringBuilder(StringDecryptor.appKey(new byte[]{71}, 28)).append(Thread.currentThread().getId())
                .append(StringDecryptor.appKey(new byte[]{}, 63)).append(message).toString();
    }

    private static String joinStrings(String[] array) {
        if (array.length == 0)
            return StringDecryptor.decryptString(new byte[]{}, 54);
        StringBuilder sb = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 63));
        // Stops one short so the last element gets the closing text instead of a separator:
        // {"a","b"} gives opening, a, separator, b, closing.
        for (int i = 0, n = array.length - 1; i < n; i++) {
            sb.append(array[i]).append(StringDecryptor.appKey(new byte[]{}, 146));
        }
        return sb.append(array[array.length - 1]).append(StringDecryptor.appKey(new byte[]{-51}, 144)).toString();
    }

    private static void setLevel(int logLevel) {
        AdLogger.logLevel = logLevel;
    }

    public static void debug(String tag, String logTemplate, Object... logArgs) {
        if (enabled && logLevel <= 3) // DEBUG
            Log.d(tag, formatMessage(logTemplate, logArgs));
    }

    /**
     * Checks only enabled, not logLevel.
     */
    public static void logException(Throwable throwable) {
        if (enabled)
            throwable.printStackTrace();
    }

    private static void setEnabled(boolean enabled) {
        AdLogger.enabled = enabled;
    }

    public static void warn(String tag, String logFormat, Object... params) {
        if (enabled && logLevel <= 5) // WARN
            Log.w(tag, formatMessage(logFormat, params));
    }

    public static void error(String tag, String msgTemplate, Object... params) {
        if (enabled && logLevel <= 6) // ERROR
            Log.e(tag, formatMessage(msgTemplate, params));
    }

    public static void info(String tag, String format, Object... args) {
        if (enabled && logLevel <= 4) // INFO
            Log.i(tag, formatMessage(format, args));
    }

    private static void verbose(String message, String defaultTag, Object... args) {
        if (enabled && logLevel <= 2) // VERBOSE
            Log.v(message, formatMessage(defaultTag, args));
    }

    /**
     * Unlike error, skips the enabled check and filters by level only.
     */
    private static void errorAlways(String tag, String msgFormat, Object... args) {
        if (logLevel <= 6) // ERROR
            Log.e(tag, formatMessage(msgFormat, args));
    }
}
