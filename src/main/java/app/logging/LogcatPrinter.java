/*
 * Writes log lines to Logcat under a fixed tag prefix and drops lines whose tag is not allowed,
 * not forced and not loggable. A static allow-list, shared by all instances, is filled through
 * allowTags and only grows. println shortens overlong tags on older Android versions and checks
 * Log.isLoggable for both the global tag and the given tag. It can then prefix the caller's class,
 * method and line, and dispatches on priority to the matching Log method.
 */
package app.logging;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.core.codec.StringDecryptor;

/**
 * 向Logcat打印日志
 */
public class LogcatPrinter implements LogWriter {

    /**
     * Defaults to true, which on its own lets every non-empty tag through the filter in println.
     */
    public boolean forceLog = true;

    public String tagPrefix;

    public String globalTag;

    /**
     * 存放开启日志功能的tag列表
     */
    public static HashMap<String, String> allowedTags;

    static {
        allowedTags = new HashMap<String, String>();
    }

    /**
     * 仅允许指定的tag通过日志
     *
     * @param tags tag列表
     */
    public static void allowTags(List<String> tags) {
        // Null or empty input is ignored. Entries are added but never removed; only the keys
        // matter, and each value is an empty string.
        if (null == tags || tags.size() <= 0) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            allowedTags.put(tags.get(i), "");
        }
    }

    public LogcatPrinter() {

        tagPrefix = StringDecryptor.decode(new byte[]{
        }, 137);
        globalTag = StringDecryptor.decode(new byte[]{
        }, 126);
    }

    @Override
    public void println(int priority, String tag, String msgTemp, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // On API 25 and below, a decoded fallback replaces the tag when its byte length exceeds
        // 23; newer versions keep the tag as is.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            //大于此值会抛异常
            if (tag.getBytes().length > 23) {
                tag = StringDecryptor.decode(new byte[]{
                }, 100);
            }
        }

        // Both checks use the tag before tagPrefix is added at the end, so log-level properties
        // are looked up for the unprefixed tag.
        boolean globalTagEnabled = Log.isLoggable(globalTag, priority);
        boolean tagEnabled = Log.isLoggable(tag, priority);
        //如果Tag未被允许，返回
        if (null != allowedTags && !allowedTags.containsKey(tag)
                && !forceLog && !globalTagEnabled && !tagEnabled) {
            // A line is dropped only when all four checks fail: the tag is not on the allow-list,
            // forceLog is off, and neither tag is loggable at this priority.
            return;
        }

        //在日志前附加调用位置
        if (globalTagEnabled) {
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            // Index 5 assumes a fixed number of frames between the logging caller and this method;
            // adding or removing a wrapper layer shifts which frame is reported.
            StackTraceElement trace = traces[5];
            String className = trace.getClassName();
            String methodName = trace.getMethodName();
            int lineNumber = trace.getLineNumber();
            // If the separator is absent, lastIndexOf gives -1 and the +1 makes the substring
            // start at 0, which keeps the whole class name.
            int lastIndex = className.lastIndexOf(StringDecryptor.decode(new byte[]{
            }, 168)) + 1;
            String posDes = className.substring(lastIndex) + StringDecryptor.decode(new byte[]{
            }, 200)
                    + methodName + StringDecryptor.decode(new byte[]{
            }, 177)
                    + lineNumber + StringDecryptor.decode(new byte[]{
            }, 165);
            msgTemp = posDes + msgTemp;
        }
        tag = tagPrefix + tag;
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msgTemp, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, msgTemp, tr);
                break;
            case Log.INFO:
                Log.i(tag, msgTemp, tr);
                break;
            case Log.WARN:
                Log.w(tag, msgTemp, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msgTemp, tr);
                break;
            default:
                // Unknown priorities such as Log.ASSERT fall back to info and drop the throwable.
                Log.i(tag, msgTemp);
                break;

        }
    }

    /**
     * 全局设置是否打印日志
     */
    public void setForceLog(boolean forceLog) {
        this.forceLog = forceLog;
    }

}
