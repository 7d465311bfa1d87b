/*
 * Copies an ad's material out of its JSON once, at construction: the style, image urls, video url
 * and assets. The getters then return these as they stand.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The images (and video) of an ad. */
public class AdMaterial {
    private final List<String> imageUrls = new ArrayList<>();
    private final String videoUrl;
    private final int style;
    private final List<AdAsset> assets = new ArrayList<>();

    public AdMaterial(JSONObject json) {
        style = json.optInt("style");
        JSONArray urls = json.optJSONArray("imageUrls");
        // Each element is read with optString, so the list has one entry per array element, in the
        // array's order.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            imageUrls.add(urls.optString(i));
        }
        // The null fallback makes a missing video read as null, not an empty string;
        // DialogMaterial.isVideo tests it with TextUtils.isEmpty, which covers both.
        videoUrl = json.optString("videoUrl", null);
        JSONArray assetArray = json.optJSONArray("assets");
        for (int i = 0; assetArray != null && i < assetArray.length(); i++) {
            JSONObject asset = assetArray.optJSONObject(i);
            if (asset != null) {
                assets.add(new AdAsset(asset));
            }
        }
    }

    public List<String> getImageUrls() {
        // The list itself is returned, so a caller's changes alter this material.
        return imageUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /** The material's display style. */
    public int getStyle() {
        return style;
    }

    /** The material's texts (the card shows the first one's content). */
    public List<AdAsset> getAssets() {
        return assets;
    }
}
