package com.vivo.mobilead.antifraud.context;

/** The anti-fraud module's settings: how often to wait for the environment, whether to send extra info. */
public class RemoteConfig {
    private final int maxRetries;
    private final boolean extraInfoEnabled;

    public RemoteConfig(int maxRetries, boolean extraInfoEnabled) {
        this.maxRetries = maxRetries;
        this.extraInfoEnabled = extraInfoEnabled;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public boolean isExtraInfoEnabled() {
        return extraInfoEnabled;
    }
}
