package com.vivo.mobilead.util.broadcast;

import android.app.Activity;

import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.AdReportUtil;

/**
 * Hears the app events (install, ...) of the app a page started downloading: the listener is kept
 * under the ad's package name with the broadcast manager, and an event that comes is reported.
 */
public class AdReporter {
    public static void register(AdItem adItem, BroadcastListener listener) {
        String key = key(adItem);
        if (key != null && !BroadcastManager.getInstance().hasListener(key, listener)) {
            BroadcastManager.getInstance().addListener(key, listener);
            BroadcastManager.getInstance().startListening(key);
        }
    }

    public static void dispatch(BroadcastEvent event, AdItem adItem, Activity activity) {
        if (event != null && adItem != null && activity != null && !activity.isFinishing()) {
            AdReportUtil.report(adItem, event.getKey(), event.getType());
        }
    }

    /** The ad was closed: its app's events are no longer heard. */
    public static void reportClose(AdItem adItem) {
        String key = key(adItem);
        if (key != null) {
            BroadcastManager.getInstance().removeListeners(key);
        }
    }

    private static String key(AdItem adItem) {
        AdAppDetail detail = adItem == null ? null : adItem.getAppDetail();
        return detail == null ? null : detail.getPackageName();
    }
}
