package com.vivo.ad.model;

import org.json.JSONObject;

/** One float layer of an ad: its scene, when it shows and expires (seconds into the scene) and its state. */
public class FloatLayerConfig {
    private final JSONObject json;

    public FloatLayerConfig(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id");
    }

    public int getScene() {
        return json.optInt("scene");
    }

    public long getStartTime() {
        return json.optLong("startTime");
    }

    public long getExpireTime() {
        return json.optLong("expireTime");
    }

    public int getState() {
        return json.optInt("state");
    }

    /** Shows for some time: it expires after it starts. */
    public boolean isValid() {
        return getExpireTime() > getStartTime();
    }
}
