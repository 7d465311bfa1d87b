/*
 * Gates LogPrinter output: info and error messages are printed only while the static enabled flag
 * is true, and it starts out false.
 */
package com.vivo.mobilead.provider;

import app.logging.LogPrinter;

public class Logger {
    private static volatile boolean enabled = false;

    public static void logInfo(String tag, String info) {
        if (enabled)
            LogPrinter.info(tag, info);
    }

    public static void logError(String toptag, String error) {
        if (enabled)
            LogPrinter.error(toptag, error);
    }

}
