package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

/** An ad's app events (the app opened from the ad); the event server is outside, so they are logged. */
public class AdEventUtil {
    public static void reportEvent(AdItem adItem, String event, String data) {
        LogUtil.info("AdEventUtil", event + " " + (adItem == null ? null : adItem.getAdId()) + " " + data);
    }
}
