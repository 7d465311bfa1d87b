package com.vivo.mobilead.util;

/** Warnings of the open (public) SDK surface. */
public class VOpenLog {

    public static void w(String tag, String msg) {
        LogUtil.warn(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }
}
