/*
 * Sends Runnables and Callables to one of three thread pools, or to Handlers bound to the main
 * looper or to one background HandlerThread. Each pool and handler sits in its own static nested
 * class, so the Java class-initialization rules create it on the first call to that class's getter
 * and build it only once. The main-thread helpers compare Looper.myLooper() with the main looper,
 * so they choose between running a task inline and queueing it.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;

public class ThreadUtils2 {

    // 在主线程调用时转到线程池执行，否则在当前线程直接执行
    public static void runOnUiOrWorker(Runnable task) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LargePool.getPool().execute(task);
            return;
        }
        // Off the main thread the task runs synchronously before this method returns, so callers
        // cannot assume it is asynchronous.
        task.run();
    }

    /**
     * The cached pool starts a new thread whenever none is idle, so a submitted Callable does not
     * wait behind busy tasks; the returned Future gives its result or exception.
     */
    public static <T> Future<T> submitTask(Callable<T> task) {
        return CachedPool.getPool().submit(task);
    }

    public static void runOnWorker(Runnable task) {
        LargePool.getPool().execute(task);
    }

    public static void runOnMain(Runnable task) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // On the main thread the task runs at once, ahead of any messages already posted to
            // the main handler; from other threads it is queued behind them.
            task.run();
            return;
        }
        MainHandler.getHandler().post(task);
    }

    public static void runOnCachedPool(Runnable task) {
        SmallPool.getPool().execute(task);
    }

    /**
     * Removes only pending posts of this exact Runnable instance; a task that is already running
     * is not stopped.
     */
    public static void cancelMainTask(Runnable task) {
        MainHandler.getHandler().removeCallbacks(task);
    }

    public static void replaceWorkerDelayed(Runnable task, long delayMillis) {
        // Clears every pending callback and message on the worker handler, not just this task, so
        // only the latest delayed task stays queued; a second call within the delay drops the
        // first.
        WorkerHandler.getHandler().removeCallbacksAndMessages(null);
        WorkerHandler.getHandler().postDelayed(task, delayMillis);
    }

    public static void postMainDelayed(Runnable task, long delayMillis) {
        MainHandler.getHandler().postDelayed(task, delayMillis);
    }

    /**
     * Same effect as cancelMainTask.
     */
    public static void cancelMainCallbacks(Runnable task) {
        MainHandler.getHandler().removeCallbacks(task);
    }

    public static class CachedPool {
        /**
         * Threads come from NamedThreadFactory with a decoded name; idle threads end after the
         * cached pool's default 60-second keep-alive.
         */
        private static ExecutorService pool = Executors.newCachedThreadPool(
                new NamedThreadFactory(StringDecryptor.decodeString(new byte[]{}, 53))
        );

        public static ExecutorService getPool() {
            return pool;
        }
    }

    public static class WorkerHandler {
        private static final HandlerThread thread;
        private static Handler handler;

        static {
            thread = new HandlerThread(StringDecryptor.decryptString(new byte[]{}, 216));
            // start() must come before getLooper(), which waits until the started thread has
            // prepared its looper; nothing here quits the thread.
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class MainHandler {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class LargePool {
        /**
         * The queue is an unbounded LinkedBlockingDeque, so the pool stays at four threads and
         * extra tasks wait in the queue rather than being rejected; the 15-second keep-alive does
         * not end core threads unless core timeout is enabled.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                new NamedThreadFactory(
                        StringDecryptor.decryptString(new byte[]{}, 151)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static class SmallPool {
        /**
         * Same setup as LargePool with two threads; runOnCachedPool is the path that reaches it.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                new NamedThreadFactory(StringDecryptor.decryptString(new byte[]{}, 118)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }


}
