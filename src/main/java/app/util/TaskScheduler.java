/*
 * Every method here ends up on one Handler bound to the main Looper, so tasks run in posting order
 * on the UI thread. The delayed variants all go through postDelayed, and both getters return that
 * same handler.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, now or later. Callers use several names for "later".
 */
public final class TaskScheduler {
    /**
     * Built from the main Looper at class load, so the class may be first used from any thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static Handler getHandler() {
        return MAIN_HANDLER;
    }

    public static void post(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    public static void post(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void execute(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        // The delay counts on the uptime clock, which pauses during deep sleep.
        MAIN_HANDLER.postDelayed(task, delayMillis);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void schedule(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }
}
