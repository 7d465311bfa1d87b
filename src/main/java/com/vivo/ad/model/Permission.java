package com.vivo.ad.model;

import org.json.JSONObject;

/** One permission the advertised app asks for: its name and what it is for. */
public class Permission {
    private final JSONObject json;

    public Permission(JSONObject json) {
        this.json = json;
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescribe() {
        return json.optString("describe");
    }
}
