package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterial;

/** An ad's display style. */
public class AdTypeUtil {
    /** The material's style (4 = the reward screen's own mute icon), 0 when the ad has no material. */
    public static int getAdStyle(AdItem adItem) {
        AdMaterial material = adItem == null ? null : adItem.getAdMaterial();
        return material == null ? 0 : material.getStyle();
    }
}
