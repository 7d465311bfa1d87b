package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdObject;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the ad config the server last sent, and whether a config request (RequestTask) is still out:
 * those waiting on it (BroadcastManager holds events back meanwhile) hear when it comes or fails.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile AdObject config;
    private volatile boolean loading;
    private final List<ConfigCallback> callbacks = new CopyOnWriteArrayList<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Object parseConfig(JSONObject items) {
        config = new AdObject(items);
        loading = false;
        for (ConfigCallback callback : callbacks) {
            callback.onConfigReady();
        }
        return config;
    }

    public AdObject getConfig() {
        return config;
    }

    public boolean isLoading() {
        return loading;
    }

    /** A config request goes out (RequestTask). */
    public void startLoading() {
        loading = true;
    }

    /** The config request failed. */
    public void loadFailed() {
        loading = false;
        for (ConfigCallback callback : callbacks) {
            callback.onConfigFailed();
        }
    }

    public void registerCallback(ConfigCallback callback) {
        callbacks.add(callback);
    }

    public interface ConfigCallback {
        void onConfigReady();

        void onConfigFailed();
    }
}
