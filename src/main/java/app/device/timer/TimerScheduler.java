/*
 * While running, schedules tick on the main handler every PERIOD_MILLIS; each tick calls
 * EventReporter.upload and posts itself again. start does nothing if the chain is already running,
 * and pause removes the pending tick.
 */
package app.device.timer;

import app.db.EventReporter;
import app.util.TaskScheduler;

/**
 * While the session runs, uploads the queued events once a minute; paused when the game's
 * activity goes away.
 */
public class TimerScheduler {
    public static final long PERIOD_MILLIS = 60_000L;
    private static TimerScheduler instance;

    public boolean running;
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            EventReporter.getInstance().upload();
            // Posting again after each tick keeps the chain going; upload only queues background
            // work, so the main thread is not blocked.
            TaskScheduler.getMainHandler().postDelayed(this, PERIOD_MILLIS);
        }
    };

    public static synchronized TimerScheduler getInstance() {
        if (instance == null) {
            instance = new TimerScheduler();
        }
        return instance;
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            TaskScheduler.getMainHandler().postDelayed(tick, PERIOD_MILLIS);
        }
    }

    public synchronized void pause() {
        running = false;
        // Removing the callback stops the chain, because the next tick only exists as this pending
        // post.
        TaskScheduler.getMainHandler().removeCallbacks(tick);
    }
}
