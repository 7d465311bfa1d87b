/*
 * Writes tagged messages to the Android log through static helpers, and offers instance hooks that
 * do nothing. Each static helper logs under a decoded log tag. Its text joins a decoded prefix,
 * the caller's tag, a decoded separator and the message, so the caller's tag ends up inside the
 * text rather than as the log tag.
 */
package com.cyretro.unity;

import android.util.Log;

import app.core.codec.StringDecryptor;

public class Logger {

    public static void error(String tag, String message, Throwable t) {
        Log.e(StringDecryptor.decode(new byte[]{}, 245), StringDecryptor.decode(new byte[]{}, 233) + tag + StringDecryptor.decode(new byte[]{}, 238) + message, t);
    }

    public static void debug(String tag, String message) {
        Log.d(StringDecryptor.decode(new byte[]{}, 232), StringDecryptor.decode(new byte[]{}, 205) + tag + StringDecryptor.decode(new byte[]{}, 51) + message);
    }

    public static void info(String tag, String message) {
        Log.i(StringDecryptor.decode(new byte[]{}, 8), StringDecryptor.decode(new byte[]{}, 40) + tag + StringDecryptor.decode(new byte[]{}, 168) + message);
    }

    public static void warn(String tag, String message) {
        Log.w(StringDecryptor.decode(new byte[]{}, 152), StringDecryptor.decode(new byte[]{}, 187) + tag + StringDecryptor.decode(new byte[]{}, 129) + message);
    }

    /**
     * Same as error but with no throwable, so no stack trace is appended.
     */
    public static void errorQuiet(String tag, String message) {
        error(tag, message, null);
    }

    private void onTrace(String tag, String message) {
        /* no op */
    }

    /**
     * Passes a null throwable to the three-argument overload, which is a no-op, so nothing is
     * logged.
     */
    public void onVerboseQuiet(String tag, String message) {
        onVerbose(tag, message, null/*throwable*/);
    }
    public void onVerbose(String tag, String message) {
        /* no op */
    }
    public void onVerbose(String tag, String message, Throwable throwable) {
        /* no op */
    }

    /**
     * Like onVerboseQuiet, this forwards to the three-argument onDebug, which does nothing.
     */
    public void onDebugQuiet(String tag, String message) {
        onDebug(tag, message, null/*throwable*/);
    }
    public void onDebug(String tag, String message) {
        /* no op */
    }
    public void onDebug(String tag, String message, Throwable throwable) {
        /* no op */
    }

    public void onInfo(String tag, String message) {
        /* no op */
    }
}
