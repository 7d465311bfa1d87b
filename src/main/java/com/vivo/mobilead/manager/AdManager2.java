package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.mobilead.cache.CacheStore;
import com.vivo.mobilead.cache2.CacheManager;

/**
 * The ad SDK's start and its hold on the app: init(Context) keeps the application context that the
 * request, cache and download code reads, opens the media caches and the queued-request store.
 */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();
    private volatile Context context;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        CacheManager.getInstance().init(this.context);
        CacheStore.getInstance().init(this.context);
    }

    public Context getContext() {
        return context;
    }

    /** The personalised-ads switch sent with each request: 1 = on (the SDK's setting, default on). */
    public int getAdSwitch() {
        return SingletonManager.getInstance().getInt("ad_switch", 1);
    }
}
