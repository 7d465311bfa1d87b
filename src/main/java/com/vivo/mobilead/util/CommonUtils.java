package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem;

/** Checks on ads. */
public class CommonUtils {
    /** An ad with an id. */
    public static boolean isValidAd(AdItem adItem) {
        return adItem != null && !TextUtils.isEmpty(adItem.getAdId());
    }
}
