package com.vivo.ad.model;

import org.json.JSONObject;

/** A source an ad comes from. */
public class SourceInfo {
    private final JSONObject json;

    public SourceInfo(JSONObject json) {
        this.json = json;
    }

    public String getSourceName() {
        return json.optString("sourceName");
    }
}
