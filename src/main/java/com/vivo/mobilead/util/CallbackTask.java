/*
 * run checks the shared CacheManager for the url, downloads the stream into the cache only on a
 * miss, then reads the bitmap back from the cache and gives it to the callback. A failed download
 * is only logged, and the callback still runs.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.unified.base.callback.AdCallback;

import java.io.InputStream;
import java.net.URL;

/** Fetches an image into the media cache unless it is there, then hands the bitmap to the callback. */
public class CallbackTask implements Runnable {
    private final String url;
    private final int priority;
    private final AdCallback callback;

    public CallbackTask(String url, int priority, AdCallback callback) {
        this.url = url;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        CacheManager cache = CacheManager.getInstance();
        if (!cache.hasBitmap(url)) {
            try (InputStream in = new URL(url).openStream()) {
                cache.saveToBitmapCache(url, in);
            } catch (Exception e) {
                LogUtil.warn("CallbackTask", "download failed: " + e.getMessage());
            }
        }
        // Read back from the cache, so a fresh download and a cache hit both go through the same
        // path.
        Bitmap bitmap = cache.getBitmap(url);
        if (callback != null) {
            callback.onResult(url, bitmap);
        }
    }
}
