package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.ad.model.AdItem;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app downloads of ads, one controller per download url: passes the download manager's
 * progress to them and tells the one waiting for an install when the system adds a package.
 */
public class DownloadCenter implements DownloadManager.DownloadListener {
    private static final DownloadCenter INSTANCE = new DownloadCenter();
    private final Map<String, DownloadController> controllers = new ConcurrentHashMap<>();
    private final Map<String, ActionListener> installListeners = new ConcurrentHashMap<>();
    private volatile boolean receiverRegistered;

    /** Hears the install broadcast of the app a download brought. */
    public interface ActionListener {
        void onAction(Context context, Intent intent);
    }

    public static DownloadCenter getInstance() {
        return INSTANCE;
    }

    /** The controller of the ad's app download (made on first use). */
    public DownloadController getController(AdItem item) {
        DownloadManager.getInstance().setListener(this);
        String url = item.getAppDetail() == null ? null : item.getAppDetail().getDownloadUrl();
        if (url == null) {
            return new DownloadController(item);
        }
        DownloadController controller = controllers.get(url);
        if (controller == null) {
            controller = new DownloadController(item);
            controllers.put(url, controller);
        }
        return controller;
    }

    public void remove(String url) {
        if (url != null) {
            controllers.remove(url);
            installListeners.remove(url);
        }
    }

    /** The download stays, but no install of it is awaited any more. */
    public void markActive(String url) {
        if (url != null) {
            installListeners.remove(url);
        }
    }

    /** Only one download at a time waits for its install. */
    public void removeOthers() {
        installListeners.clear();
    }

    public void registerListener(String url, ActionListener listener) {
        if (url == null || listener == null) {
            return;
        }
        installListeners.put(url, listener);
        Context context = AdManager2.getInstance().getContext();
        if (!receiverRegistered && context != null) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    for (Map.Entry<String, ActionListener> entry : installListeners.entrySet()) {
                        installListeners.remove(entry.getKey());
                        entry.getValue().onAction(context, intent);
                    }
                }
            }, filter);
        }
    }

    @Override
    public void onStatus(long id, String url, int status, long currentBytes, long totalBytes) {
        DownloadController controller = controllers.get(url);
        if (controller == null) {
            return;
        }
        if (Downloads.Impl.isStatusSuccess(status)) {
            controller.restart(status);
        } else if (Downloads.Impl.isStatusError(status)) {
            controller.cancelWithStatus(status);
        } else if (Downloads.Impl.isDownloading(status)) {
            if (controller.isStatusIdle()) {
                controller.applyStatus(status);
            }
            controller.updateProgress(currentBytes, totalBytes);
        } else {
            controller.applyStatus(status);
        }
    }
}
