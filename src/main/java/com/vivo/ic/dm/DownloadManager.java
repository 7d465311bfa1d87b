package com.vivo.ic.dm;

import android.content.Context;

import com.vivo.ic.dm.cache.ConfigCache;
import com.vivo.ic.dm.cache.PortalChecker;

/**
 * The download manager's front. init() readies what its downloads rest on: the shared config
 * cache and the captive-portal state of the current network (PortalChecker asks isInit() first).
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private volatile boolean init;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ConfigCache.getInstance().attach(context);
        init = true;
        PortalChecker.getInstance().ensureChecked(context.getApplicationContext());
    }

    public boolean isInit() {
        return init;
    }
}
