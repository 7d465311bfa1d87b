// Stand-in for the ad SDK's vendored template engine: its log.
package com.vivo.advv.vaf.virtualview.util;

import android.util.Log;

public class VVLog {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
