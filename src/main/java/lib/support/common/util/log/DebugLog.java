package lib.support.common.util.log;

import app.util.LogUtils;

/** Debug log lines that are written only when the caller asks for them. */
public class DebugLog {

    public static void log(String tag, String msg, boolean show) {
        if (show) {
            LogUtils.debug(tag, msg);
        }
    }
}
