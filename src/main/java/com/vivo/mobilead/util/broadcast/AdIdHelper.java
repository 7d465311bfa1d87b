/*
 * Gives an ad item a new random request id when its ad info has a non-zero layout or jump type.
 * Failing that, it also does so when the item still has no id and its first asset lasts longer
 * than 10. generateUuid makes the id and fillAdIds decides when to call it.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.vivo.ad.model.AdAsset;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;

import java.util.List;
import java.util.UUID;

import app.core.codec.StringDecryptor;

public class AdIdHelper {
    public static String generateUuid() {
        // The id is the random UUID text with every occurrence of a decoded substring removed.
        return UUID.randomUUID().toString().replace(StringDecryptor.decryptString(new byte[]{}, 186), "");
    }

    public static void fillAdIds(AdItem adItem) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }
        AdInfo adInfo = adItem.getAdInfo();
        int layoutType = adInfo.getLayoutType();
        int jumpType = adInfo.getJumpType();
        // Either field being non-zero overwrites any existing id; for example, layout 0 with jump
        // 2 still gets a new one.
        if (layoutType != 0 || jumpType != 0) {
            adItem.setRequestId(generateUuid());
        }

        // The duration test runs only while the id is empty, so it cannot replace an id set just
        // above or set earlier.
        if (TextUtils.isEmpty(adItem.getRequestId())) {
            List<AdAsset> adAssets = adItem.getAdInfo().getAssets();
            if (adAssets != null && adAssets.size() > 0) {
                AdAsset asset = adAssets.get(0);
                if (asset != null) {
                    int duration = asset.getDuration();
                    // Only the first asset is checked: a duration of 10 does not qualify, while 11
                    // does.
                    if (duration > 10) {
                        adItem.setRequestId(generateUuid());
                    }
                }
            }
        }
    }
}
