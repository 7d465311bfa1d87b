package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

/** Checks on an ad's kind. */
public class AdCheckUtil {
    /** A custom ad: the game's own content, with no app, web or deep link to open. */
    public static boolean isCustomAd(AdItem adItem) {
        return adItem != null && adItem.getAppDetail() == null && !adItem.isDirectDownload()
                && !adItem.isDeepLink() && !adItem.isWebLink();
    }

    /** The ad's pictures and media take clicks too (not only its button): when it has something to open. */
    public static boolean isAdWidgetEnabled(AdItem adItem) {
        return adItem != null && !isCustomAd(adItem);
    }
}
