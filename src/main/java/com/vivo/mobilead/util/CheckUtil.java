package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

/** What an ad card shows: its icon and the colour of its action button ("" for the default). */
public class CheckUtil {
    public static String getImageUrl(AdItem adItem) {
        return AdCheckUtil2.getIconUrl(adItem);
    }

    public static String getBgColor(AdItem adItem) {
        return adItem == null ? "" : adItem.getBgColor();
    }
}
