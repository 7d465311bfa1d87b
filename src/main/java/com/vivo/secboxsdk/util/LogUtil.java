/*
 * Wraps android.util.Log so every call logs under the caller's tag prefixed with one decoded
 * string, and returns Log's result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.core.codec.StringDecryptor;

public final class LogUtil {
    private static String prefixTag(String tag) {
        // String.valueOf turns a null tag into the text "null".
        return StringDecryptor.decrypt(new byte[0], 138).concat(String.valueOf(tag));
    }

    public static int error(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }

    public static int errorWithCause(String tag, String msg, Throwable tr) {
        return Log.e(prefixTag(tag), msg, tr);
    }
}
