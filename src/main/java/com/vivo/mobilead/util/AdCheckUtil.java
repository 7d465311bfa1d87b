package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

/** Checks on an ad's kind. */
public class AdCheckUtil {
    /** A custom ad: the game's own content, with no app, web or deep link to open. */
    public static boolean isCustomAd(AdItem adItem) {
        return adItem != null && adItem.getAppDetail() == null && !adItem.isDirectDownload()
                && !adItem.isDeepLink() && !adItem.isWebLink();
    }
}
