package com.vivo.mobilead.nnative;

import com.vivo.mobilead.util.LogUtil;

/** Notes that an ad screen showed its ad. */
public class NativeReporter {
    public static void onAdShown() {
        LogUtil.info("NativeReporter", "ad shown");
    }
}
