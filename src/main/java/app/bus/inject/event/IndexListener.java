/*
 * Has a single method that receives an int index and returns nothing.
 */
package app.bus.inject.event;

/**
 * 索引回调接口。
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
