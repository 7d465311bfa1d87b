/*
 * Reads single bits of an ad's feature flags to tell a page whether to start the app download on
 * its own from the button or the card, or to fetch the app early.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;

/** The ad's feature flags (bits of AdInfo.getFeatureFlags). */
public class AdFlagUtil {
    /**
     * Each flag is its own power of two, so several can be set at once: flags 5 holds button (1)
     * and prefetch (4) but not card (2).
     */
    public static final int FLAG_AUTO_DOWNLOAD_BUTTON = 1;
    public static final int FLAG_AUTO_DOWNLOAD_CARD = 2;

    public static boolean isAutoDownloadForButton(AdItem adItem) {
        return hasFlag(adItem, FLAG_AUTO_DOWNLOAD_BUTTON);
    }

    public static boolean isAutoDownloadForCard(AdItem adItem) {
        return hasFlag(adItem, FLAG_AUTO_DOWNLOAD_CARD);
    }

    /**
     * A null item, or one without AdInfo, counts as having no flag set.
     */
    private static boolean hasFlag(AdItem adItem, int flag) {
        AdInfo info = adItem == null ? null : adItem.getAdInfo();
        return info != null && (info.getFeatureFlags() & flag) != 0;
    }

    public static final int FLAG_PREFETCH = 4;

    /** The page may fetch the app before the user asks. */
    public static boolean shouldPrefetch(AdItem adItem) {
        return hasFlag(adItem, FLAG_PREFETCH);
    }
}
