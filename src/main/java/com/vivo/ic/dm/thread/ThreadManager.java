/*
 * Singleton that offers a shared thread pool through execute or getExecutor, and named handler
 * threads created on the first post to a name. Each named thread is driven by an IdleQuitHandler,
 * which calls quitHandler when the thread goes idle; the next post to that name builds a new
 * thread. The post methods and quitHandler use this object's lock, which IdleQuitHandler also
 * holds while it checks for idleness, so a post cannot fall between that check and the quit.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.codec.StringDecryptor;

public class ThreadManager {
    private static final int CORE_POOL_SIZE;
    private static final int MAX_POOL_SIZE;
    private static final int THREAD_PRIORITY;
    private static final String TAG;
    private static ThreadManager sInstance;
    private final ExecutorService mExecutor;
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers;
    private static final ThreadFactory THREAD_FACTORY;

    static {
        CORE_POOL_SIZE = 4;
        MAX_POOL_SIZE = 2147483647;
        THREAD_PRIORITY = 10;
        TAG = StringDecryptor.decode(new byte[]{}, 54);
        THREAD_FACTORY = new ThreadFactory(){
            private final AtomicInteger threadCount;
            {
                threadCount = new AtomicInteger(1);
            }

            @Override
            public Thread newThread(Runnable runnable) {
                // Pool threads are PriorityThreads named with a fixed prefix and a counter that
                // starts at 1.
                return new PriorityThread(runnable, StringDecryptor.decode(new byte[]{}, 20) + threadCount.getAndIncrement());
            }
        };
    }

    private ThreadManager() {
        handlers = new ConcurrentHashMap<>();

        // A SynchronousQueue holds no tasks, so each execute goes to an idle thread or starts a
        // new one. With allowCoreThreadTimeOut, even the four core threads end after 10 seconds
        // idle.
        SynchronousQueue<Runnable> blockingQueue = new SynchronousQueue<Runnable>();
        int corePoolSize = CORE_POOL_SIZE;
        ThreadPoolExecutor pool = new ThreadPoolExecutor(
                corePoolSize,
                MAX_POOL_SIZE, //max to MAX_POOL_SIZE
                10L, //auto tear down while cache is 10L
                TimeUnit.SECONDS,
                blockingQueue,
                THREAD_FACTORY
                );
        pool.allowCoreThreadTimeOut(true);

        mExecutor =  pool;
    }

    public static synchronized ThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadManager();
        }
        return sInstance;
    }

    public static final int MODE_SERIAL = 1;
    public static final int MODE_PARALLEL = 2;

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    /**
     * A name maps to the same thread until quitHandler removes it. start must come before
     * getLooper, which waits for the looper of a running thread.
     */
    private synchronized Handler getOrCreateHandler(String threadName) {
        IdleQuitHandler handler = handlers.get(threadName);
        if (handler == null) {
            String msg = StringDecryptor.decode(new byte[]{}, 20) + threadName;
            VLog.d(StringDecryptor.decode(new byte[]{}, 213), msg);
            HandlerThread handlerThread = new PriorityHandlerThread(threadName);
            handlerThread.start();
            handler = new IdleQuitHandler(threadName, handlerThread.getLooper());
            handlers.put(threadName, handler);
        }
        return handler;
    }

    public synchronized void quitHandler(String threadName) {
        String msg = StringDecryptor.decode(new byte[]{}, 196) + threadName;
        VLog.d(StringDecryptor.decode(new byte[]{}, 142), msg);
        // Removing the entry first means the next post to this name builds a new thread;
        // Looper.quit drops any messages still queued.
        IdleQuitHandler handler = handlers.remove(threadName);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public synchronized void post2(Runnable runnable, String threadName) {
        Handler handler = getOrCreateHandler(threadName);
        handler.post(runnable);
    }

    public synchronized void postDelayed2(Runnable runnable, String threadName, long delayMills) {
        Handler handler = getOrCreateHandler(threadName);
        handler.postDelayed(runnable, delayMills);
    }

    public synchronized void postWithWhat(Runnable runnable, String threadName, int what) {
        Handler handler = getOrCreateHandler(threadName);
        // Removes any pending message with the same what on this thread, so only the latest
        // runnable for that code stays queued; a message already running is not stopped.
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        msg.sendToTarget();
    }

    /**
     * Replaces queued messages in the same way as postWithWhat, but the new message runs after
     * delayMills.
     */
    public synchronized void postDelayedWithWhat(Runnable runnable, String threadName, int what, long delayMills) {
        Handler handler = getOrCreateHandler(threadName);
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        handler.sendMessageDelayed(msg, delayMills);
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
