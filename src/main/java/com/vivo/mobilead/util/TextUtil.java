package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.AdManager2;

/** Small helpers of the ad requests. */
public class TextUtil {

    /** The request's tag for an ad type (reports of HTTP-DNS misses carry it). */
    public static String getChannel(int adType) {
        return String.valueOf(adType);
    }

    public static int getNetType() {
        return NetworkUtil.getNetworkType(AdManager2.getInstance().getContext());
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** True when the text holds a CJK ideograph. */
    public static boolean hasChinese(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                    return true;
                }
            }
        }
        return false;
    }
}
