/*
 * Static pass-throughs to android.util.Log at the five levels from verbose to error, each with an
 * optional Throwable. Tags and messages are handed over unchanged, with no prefix added.
 */
package subtitleView.log;

import android.util.Log;

/** The HTTP DNS SDK's logcat output. */
public final class LogcatPrinter {
    /**
     * Private, so the class is only ever used through its static methods.
     */
    private LogcatPrinter() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * Log appends the Throwable's stack trace after the message.
     */
    public static void verbose(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
