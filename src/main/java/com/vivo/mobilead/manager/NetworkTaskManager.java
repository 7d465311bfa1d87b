/*
 * prepare() replaces the pending list with every entry CacheStore returns. start() snapshots and
 * empties that list under the lock, then hands the snapshot to ThreadUtils2.runOnWorker, which
 * sends it in order, so a second start() without another prepare() sends nothing. Any HTTP status
 * from 200 to 399 counts as sent; any other status or an exception keeps the entry and writes it
 * back with its retry count one higher.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.cache.AdRequestInfo;
import com.vivo.mobilead.cache.CacheStore;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad requests (reports) that could not be sent and wait in the request cache: prepare() reads
 * them, start() sends them again once a network is there; a sent one leaves the cache, a failed
 * one stays with its retry count raised.
 */
public class NetworkTaskManager {
    private static final String TAG = "NetworkTaskManager";
    private static final NetworkTaskManager INSTANCE = new NetworkTaskManager();
    private final List<AdRequestInfo> pending = new ArrayList<>();

    public static NetworkTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void prepare() {
        pending.clear();
        pending.addAll(CacheStore.getInstance().queryAll());
    }

    public void start() {
        final List<AdRequestInfo> tasks;
        // Copying and clearing in one synchronized block lets the worker loop over its own list
        // while prepare() may refill the shared one.
        synchronized (this) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdRequestInfo info : tasks) {
                    if (send(info.getUrl())) {
                        CacheStore.getInstance().delete(info);
                    } else {
                        info.setRetryCount(info.getRetryCount() + 1);
                        CacheStore.getInstance().update(info);
                    }
                }
            }
        });
    }

    private boolean send(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read limits are 10 seconds each, so one silent server can stall the
            // worker about 20 seconds per entry.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            return code >= 200 && code < 400;
        } catch (Exception e) {
            LogUtil.warn(TAG, "resend failed: " + e.getMessage());
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
