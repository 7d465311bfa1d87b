package app.hook.instrument;

import java.util.concurrent.ScheduledFuture;

/**
 * A polled task (scheduled at a fixed delay): once a stop is asked for, it cancels its own schedule
 * and tells its listener, once.
 */
public class PollingTask implements Runnable {
    private volatile boolean stopRequested;
    private volatile ScheduledFuture<?> future;
    private volatile CancelListener listener;
    private boolean cancelled;

    public interface CancelListener {
        void onCancel();
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!stopRequested || cancelled || future == null) {
            return;
        }
        cancelled = true;
        future.cancel(false);
        CancelListener l = listener;
        if (l != null) {
            l.onCancel();
        }
    }
}
