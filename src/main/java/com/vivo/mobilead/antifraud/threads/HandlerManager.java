/*
 * Keeps one Handler per thread type: five started HandlerThreads plus the main looper, all created
 * together in a lazily built singleton. Tasks are routed by an int type to the matching handler. A
 * reverse map from thread id to type lets a caller ask which type it runs on. release stops the
 * background loopers and drops the singleton, so a later getInstance builds fresh threads.
 */
package com.vivo.mobilead.antifraud.threads;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.core.codec.StringDecryptor;

public class HandlerManager {

    private static int threadTypeNetwork = 1;
    private static int threadTypeBackground = 2;
    private static int threadTypeMain = 3;
    private static int threadTypeReport = 4;


    /**
     * No type 5 is defined, so getHandler(5) returns null and postTask drops such tasks.
     */
    private static int threadTypeCache = 6;
    private static int threadTypeLog = 7;
    /**
     * The main type is left out here because the constructor binds it to the main looper instead
     * of a new thread.
     */
    private static int[] threadTypes = new int[]{threadTypeNetwork, threadTypeBackground, threadTypeReport, threadTypeCache, threadTypeLog};

    private Map<Long, Integer> threadTypeById;
    private SparseArray<Handler> handlers;

    private static String prefix = "";

    private static HandlerManager instance;

    private HandlerManager() {
        threadTypeById = new HashMap<>();
        handlers = new SparseArray<>();

        for (int i : threadTypes) {
            // Each thread is named by a StringDecryptor string followed by its type number, so
            // type 4 gives that string plus "4".
            HandlerThread handlerThread = new HandlerThread(StringDecryptor.decryptString(new byte[]{}, 192) + i);
            handlerThread.start();

            // getLooper blocks until the started thread has made its looper, so the handler and
            // the thread id below are ready to use.
            Handler handler = new Handler(handlerThread.getLooper());
            threadTypeById.put(handlerThread.getLooper().getThread().getId(), i);
            handlers.put(i, handler);
        }


        //主线程
        Handler handler = new Handler(Looper.getMainLooper());
        threadTypeById.put(handler.getLooper().getThread().getId(), threadTypeMain);
        handlers.put(threadTypeMain, handler);
    }

    private int getTypeOfThread(long threadId) {
        Integer type = threadTypeById.get(threadId);
        return type == null ? -1 : type;
    }

    public static synchronized void release() {
        if (instance != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadTypeById.entrySet()) {
                // The Long key unboxes here, so ids are compared by value. The main looper is
                // skipped because Android does not allow it to quit.
                if (entry.getKey() != handler.getLooper().getThread().getId()) { //主线程无需清理
                    Handler h = instance.getHandler(entry.getValue());
                    h.removeCallbacksAndMessages(null);
                    // quitSafely, from API 18, lets messages that are already due run before the
                    // looper stops; the older quit drops the whole queue.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        h.getLooper().quitSafely();
                    } else {
                        h.getLooper().quit();
                    }
                }
            }
            instance.threadTypeById.clear();
            instance.handlers.clear();
            instance = null;
        }
    }

    /**
     * This method is static synchronized, so it shares the class lock with release and the two
     * never run at once.
     */
    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            synchronized (HandlerManager.class) {
                if (instance == null) {
                    instance = new HandlerManager();
                }
            }
        }
        return instance;
    }

    /** The type of the calling thread, or -1 for a thread that the manager did not make. */
    public final int getCurrentThreadType() {
        return getTypeOfThread(Thread.currentThread().getId());
    }


    public final Handler getHandler(int type) {
        return handlers.get(type);
    }

    public final void post(Runnable task, int type) {
        postTask(task, type, false, 0, false);
    }

    public final void postDelayed(Runnable task, int type, long delayedMills, boolean reset) {
        postTask(task, type, false, delayedMills, reset);
    }

    /**
     * front puts the task ahead of all queued messages and ignores delayedMills. reset first
     * removes earlier posts of the same Runnable, so repeated postDelayed calls with reset set to
     * true keep only the newest one pending.
     */
    public final void postTask(Runnable task, int type, boolean front, long delayedMills, boolean reset) {
        Handler handler = getHandler(type);
        // An unknown type, or a call on an instance whose handlers release has cleared, ends here
        // and the task is dropped.
        if (handler == null) {
            return;
        }
        if (reset) {
            handler.removeCallbacks(task);
        }
        if (front) {
            handler.postAtFrontOfQueue(task);
        } else {
            handler.postDelayed(task, delayedMills);
        }
    }
}
