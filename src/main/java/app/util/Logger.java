package app.util;

/** Static tag/message log of the ad manager; writes through LogUtils. */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String msg) {
        LogUtils.info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }
}
