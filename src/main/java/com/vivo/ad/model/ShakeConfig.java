package com.vivo.ad.model;

import org.json.JSONObject;

/** How hard a shake must be to count as a click on a shake ad. */
public class ShakeConfig {
    private final JSONObject json;

    public ShakeConfig(JSONObject json) {
        this.json = json;
    }

    /** The acceleration beyond gravity (m/s²) a shake must pass. */
    public float getThreshold() {
        return (float) json.optDouble("threshold", 10.0);
    }
}
