package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

/** Kinds of ad by what they open. */
public class AdStyleUtil {
    /** An ad that downloads an app (app details, or a direct download). */
    public static boolean isDownloadAd(AdItem adItem) {
        return adItem != null && (adItem.isDirectDownload() || adItem.getAppDetail() != null);
    }

    /** An app ad: it carries the app's details. */
    public static boolean isAppStyle(AdItem adItem) {
        return adItem != null && adItem.getAppDetail() != null;
    }

    /** The app-info style (the app's name, version, developer and size shown): for app ads. */
    public static boolean isStyleEnabled(AdItem adItem) {
        return isAppStyle(adItem);
    }
}
