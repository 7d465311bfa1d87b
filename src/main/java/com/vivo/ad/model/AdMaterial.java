package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The images of an ad. */
public class AdMaterial {
    private final List<String> imageUrls = new ArrayList<>();
    private final int style;

    public AdMaterial(JSONObject json) {
        style = json.optInt("style");
        JSONArray urls = json.optJSONArray("imageUrls");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            imageUrls.add(urls.optString(i));
        }
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /** The material's display style. */
    public int getStyle() {
        return style;
    }
}
