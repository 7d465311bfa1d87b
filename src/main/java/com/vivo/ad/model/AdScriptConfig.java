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

    /** A shake of the phone counts as a click on the ad. */
    public boolean isShakeEnabled() {
        return json.optBoolean("shakeEnabled");
    }

    /** How hard the shake must be, or null for the default. */
    public ShakeConfig getShakeConfig() {
        JSONObject shake = json.optJSONObject("shakeConfig");
        return shake == null ? null : new ShakeConfig(shake);
    }
}
