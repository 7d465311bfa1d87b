package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * Delayed ad reports (an exposure counted some time after the ad shows), keyed by the ad's show time.
 * A click on the ad runs its pending report at once (a clicked ad was seen); cancel drops it.
 */
public class DelayTaskManager {
    private static final DelayTaskManager INSTANCE = new DelayTaskManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    public static DelayTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final SafeRunnable task, long delayMs, AdItem adItem) {
        cancel(key);
        Runnable once = new Runnable() {
            @Override
            public void run() {
                synchronized (DelayTaskManager.this) {
                    if (tasks.get(key) != this) {
                        return;
                    }
                    tasks.remove(key);
                }
                task.run();
            }
        };
        tasks.put(key, once);
        handler.postDelayed(once, delayMs);
    }

    public synchronized void cancel(long key) {
        Runnable task = tasks.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    /** The ad was clicked: its pending report runs now. */
    public void markClicked(long key) {
        Runnable task;
        synchronized (this) {
            task = tasks.get(key);
        }
        if (task != null) {
            handler.removeCallbacks(task);
            task.run();
        }
    }
}
