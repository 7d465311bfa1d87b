/*
 * Has a single method, onFinish, that takes no arguments and returns nothing.
 */
package app.bus.inject.event;

/**
 * 完成回调接口。
 */
public interface FinishListener {
    void onFinish();
}
