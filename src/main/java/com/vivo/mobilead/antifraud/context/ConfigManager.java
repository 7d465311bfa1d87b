package com.vivo.mobilead.antifraud.context;

/** Holds the anti-fraud module's config; nothing in the SDK sets one, so callers use their defaults. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile RemoteConfig config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public RemoteConfig getConfig() {
        return config;
    }
}
