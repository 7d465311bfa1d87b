package com.vivo.ad.model;

import org.json.JSONObject;

/** Where a smart H5 ad shows (its position) and the script its page runs, with the script's arguments. */
public class AdScriptConfig {
    private final JSONObject json;

    public AdScriptConfig(JSONObject json) {
        this.json = json;
    }

    public int getPosition() {
        return json.optInt("position", 1);
    }

    public String getScriptName() {
        return json.optString("scriptName");
    }

    /** The arguments as JSON text. */
    public String getScriptArgs() {
        JSONObject args = json.optJSONObject("scriptArgs");
        return args == null ? "" : args.toString();
    }
}
