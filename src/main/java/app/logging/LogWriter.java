package app.logging;

/**
 * 日志写入接口
 * 外部通过实现该接口向Logger设置自定义的日志写入方式
 */
public interface LogWriter {
    /**
     * 与android.util.Log相同的println接口
     */
    void println(int priority, String tag, String msg, Throwable tr);
}
