package com.vivo.ad.model;

import org.json.JSONObject;

/** Where a click on an ad goes (its type). */
public class JumpInfo {
    private final int type;

    public JumpInfo(JSONObject json) {
        type = json.optInt("type");
    }

    public int getType() {
        return type;
    }
}
