/*
 * Singleton front end that passes each log call to an optional LogWriter listener and then to a
 * LogcatPrinter, splitting long messages into chunks. The instance is created lazily under a lock
 * and held in a volatile field.
 */
package app.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 日志功能
 */
public class Logger {

    public static volatile Logger instance;
    public LogcatPrinter printer;
    public LogWriter listener;
    public static ReentrantLock lock = new ReentrantLock();

    public Logger() {
        printer = new LogcatPrinter();
    }

    public static Logger getInstance() {
        if (null == instance) {
            lock.lock();
            // The second check inside the lock stops two threads that both saw null from creating
            // two instances.
            if (null == instance) {
                instance = new Logger();
            }
            lock.unlock();

        }
        return instance;
    }

    /**
     * 仅允许指定的tag通过日志
     *
     * @param tags tag列表
     */
    public void allowTags(List<String> tags) {
        LogcatPrinter.allowTags(tags);
    }

    /**
     * 设置总是打印
     */
    public void setForceLog(boolean forceLog) {
        if (null != printer) {
            printer.setForceLog(forceLog);
        }
    }

    public void println(int priority, String tag, String msg, Throwable tr) {
        // The listener gets every call, including empty messages and unsplit long ones, before the
        // printer's checks run.
        if (null != listener) {
            listener.println(priority, tag, msg, tr);
        }

        if (null == printer || TextUtils.isEmpty(msg)) {
            return;
        }

        //如果日志字符串长度不小于3000，则分段打印至日志
        int msgLen = msg.length();
        // Long messages split into msgLen / 3000 chunks, and the last chunk takes the remainder.
        // For example, 7500 characters print as 3000 then 4500, so one chunk can reach 5999
        // characters.
        if (msgLen / 3000 >= 1) {
            int times = msgLen / 3000;
            for (int loop = 0; loop < times; loop++) {
                String msgTemp;
                if (loop == times - 1) {
                    msgTemp = msg.substring(3000 * loop);
                } else {
                    msgTemp = msg.substring(3000 * loop, 3000 * (loop + 1));
                }
                printer.println(priority, tag, msgTemp, tr);
            }
        } else {
            printer.println(priority, tag, msg, tr);
        }
    }


}
