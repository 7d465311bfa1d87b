package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdObject;

import org.json.JSONObject;

/** Holds the ad config the server last sent. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile AdObject config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Object parseConfig(JSONObject items) {
        config = new AdObject(items);
        return config;
    }

    public AdObject getConfig() {
        return config;
    }
}
