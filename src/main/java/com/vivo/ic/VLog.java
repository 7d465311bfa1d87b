package com.vivo.ic;

import android.util.Log;

/** Log of the download manager's library (com.vivo.ic.*): the levels its classes use, to logcat. */
public class VLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
