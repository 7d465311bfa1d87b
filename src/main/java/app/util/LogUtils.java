/*
 * Thin static wrappers that pass a tag and a message to the Logger singleton's println along with
 * an Android Log level. debug, log, info and warn all use Log.DEBUG, and verbose uses Log.VERBOSE.
 * debugError also passes a Throwable, and debugList hands a list of tags to Logger.allowTags.
 */
package app.util;

import android.util.Log;

import java.util.List;

import app.logging.Logger;

/**
 * 日志工具
 */
public class LogUtils {

    public static void debug(String c, String str) {
        Logger.getInstance().println(Log.DEBUG, c, str, null);
    }

    public static void log(String c, String str) {
        debug(c, str);
    }

    public static void info(String c, String str) {
        Logger.getInstance().println(Log.DEBUG, c, str, null);
    }


    public static void warn(String c, String str) {
        Logger.getInstance().println(Log.DEBUG, c, str, null);
    }


    public static void verbose(String c, String str) {
        Logger.getInstance().println(Log.VERBOSE, c, str, null);
    }


    public static void debugError(String str, String str2, Throwable th) {
        Logger.getInstance().println(Log.DEBUG, str, str2, th);
    }


    public static void debugList(List<String> strList) {
        Logger.getInstance().allowTags(strList);
    }


}
