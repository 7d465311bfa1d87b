package com.vivo.ad.model;

import org.json.JSONObject;

/** The app and video part of an ad ("appInfo"): its package, icon, cover and video id. */
public class AdAppInfo {
    private final JSONObject json;

    public AdAppInfo(JSONObject json) {
        this.json = json;
    }

    public String getAppPackage() {
        return json.optString("appPackage");
    }

    public String getIconUrl() {
        return json.optString("iconUrl");
    }

    public String getCoverUrl() {
        return json.optString("coverUrl");
    }

    /** The video to play: its url (the player streams it). */
    public String getVideoId() {
        return json.optString("videoId");
    }
}
