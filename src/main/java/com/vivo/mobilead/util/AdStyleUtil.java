package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

/** Kinds of ad by what they open. */
public class AdStyleUtil {
    /** An ad that downloads an app (app details, or a direct download). */
    public static boolean isDownloadAd(AdItem adItem) {
        return adItem != null && (adItem.isDirectDownload() || adItem.getAppDetail() != null);
    }
}
