/*
 * Runnable work that start hands to HandlerManager together with its thread type, whether it goes
 * to the front, a delay in milliseconds and a reset flag. The two-argument constructor posts with
 * no delay, not to the front and without reset.
 */
package com.vivo.mobilead.antifraud.threads;

/** A task that runs on one of HandlerManager's threads, chosen by its thread type. */
public abstract class BaseTask implements Runnable {
    protected final boolean cacheEnabled;
    protected final int type;
    private final boolean front;
    private final long delayMillis;
    private final boolean reset;

    public BaseTask(boolean cacheEnabled, int type) {
        this(cacheEnabled, type, false, 0L, false);
    }

    public BaseTask(boolean cacheEnabled, int type, boolean front, long delayMillis, boolean reset) {
        this.cacheEnabled = cacheEnabled;
        this.type = type;
        this.front = front;
        this.delayMillis = delayMillis;
        this.reset = reset;
    }

    @Override
    public abstract void run();

    public void start() {
        HandlerManager.getInstance().postTask(this, type, front, delayMillis, reset);
    }
}
