package com.vivo.mobilead.model;

import org.json.JSONObject;

/** The ad config the server sends (its items object), as ConfigManager took it in. */
public class AdObject {
    private final JSONObject items;

    public AdObject(JSONObject items) {
        this.items = items == null ? new JSONObject() : items;
    }

    public JSONObject getItems() {
        return items;
    }
}
