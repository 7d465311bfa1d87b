/*
 * Writes info and error entries to the Android log, only while the static flag is set, with a
 * fixed prefix added to each tag.
 */
package com.vivo.ad.cache;

import android.util.Log;

import app.core.codec.StringDecryptor;

public class DebugLog {

    /**
     * Off by default. ValueCache also checks it before building its message strings.
     */
    public static boolean enabled = false;

    public static void info(String tag, String str) {
        if (enabled) {
            Log.i(StringDecryptor.decryptString(new byte[]{}, 206) + tag, str);
        }
    }

    public static void error(String tag, String str, Throwable th) {
        if (enabled) {
            Log.e(StringDecryptor.decryptString(new byte[]{}, 41) + tag, str, th);
        }
    }
}
