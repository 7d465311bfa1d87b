/*
 * Runs tasks on a single background looper thread that is created when the class loads.
 * postDelayed runs a task at once if there is no delay and the caller is that thread, and
 * otherwise queues it on the thread's handler.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.core.codec.StringDecryptor;

public class BackgroundExecutor {

    private final static int DEFAULT_THREAD_PRIORITY = 5;
    /**
     * Static initializers run in textual order, so the thread is started before getLooper is
     * called for backgroundHandler.
     */
    private static HandlerThread backgroundThread = new PriorityHandlerThread(StringDecryptor.decode(new byte[]{}, 218));
    static {
        backgroundThread.start();
    }
    private static Handler backgroundHandler = new Handler(backgroundThread
            .getLooper());

    public static void replaceMessage(int what, Runnable r) {
        backgroundHandler.removeMessages(what);
        Message msg = Message.obtain(backgroundHandler, r);
        msg.what = what;
        msg.sendToTarget();
    }

    public static void post(Runnable r) {
        postDelayed(r, 0L, DEFAULT_THREAD_PRIORITY);
    }

    public static void postWithPriority(Runnable r, int priority) {
        postDelayed(r, 0L, priority);
    }

    public static void postDelayed(Runnable r, long delay, int priority) {
        // Sets the Java priority of the one shared thread, so the latest caller's value applies to
        // every task on it.
        backgroundThread.setPriority(priority);
        if (delay <= 0 && backgroundThread.getThreadId() == android.os.Process.myTid()) {
            r.run();
        } else {
            backgroundHandler.postDelayed(r, delay);
        }
    }

    public static void cancel(Runnable runnable) {
        backgroundHandler.removeCallbacks(runnable);
    }

    public interface ResultCallback {
        void onResult(Object res);
    }
}
