package app.logging;

import android.util.Log;

/** Static front of the SDK logger, for the callers that log by tag and message only. */
public final class LogPrinter {
    private LogPrinter() {
    }

    public static void info(String tag, String msg) {
        Logger.getInstance().println(Log.INFO, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        Logger.getInstance().println(Log.ERROR, tag, msg, null);
    }

    public static void print(String tag, String msg) {
        Logger.getInstance().println(Log.DEBUG, tag, msg, null);
    }
}
