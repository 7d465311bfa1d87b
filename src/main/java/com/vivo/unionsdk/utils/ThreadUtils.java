/*
 * Runs SafetyTask objects either on the main looper, through one lazily created Handler, or on a
 * cached worker pool. The pool's threads are numbered by a shared counter. A task posted with a
 * delay can be taken back with removeFromUiThread, but only by passing the same task object while
 * it is still queued.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's threads: the main looper for UI work, a worker pool for the rest. */
public class ThreadUtils {
    private static final AtomicInteger COUNT = new AtomicInteger();
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Threads are named "unionsdk-1", "unionsdk-2" and so on, counted across every thread
            // this factory makes.
            return new Thread(r, "unionsdk-" + COUNT.incrementAndGet());
        }
    };
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);
    private static Handler uiHandler;

    /**
     * Synchronized so that two threads asking at the same moment still share one Handler.
     */
    private static synchronized Handler ui() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void runOnUiThread(SafetyTask task) {
        // On the main thread the task runs inline, before this call returns. From any other thread
        // it is queued behind whatever the main looper already holds.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            ui().post(task);
        }
    }

    public static void runOnUiThread(long delayMs, SafetyTask task) {
        // Always posts, even when called from the main thread, so the delay is kept.
        ui().postDelayed(task, delayMs);
    }

    public static void removeFromUiThread(SafetyTask task) {
        ui().removeCallbacks(task);
    }

    public static void runOnWorkerThread(SafetyTask task) {
        WORKER.execute(task);
    }
}
