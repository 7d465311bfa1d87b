package com.vivo.httpdns;

/**
 * What the host hands to init: its app id and package name (the key of its resolver), an optional
 * statistics collector, whether the network name (Wi-Fi SSID) may be read, and the sensitive-data flag
 * (bit 1: the network name may be read).
 */
public class ConfigOptions {
    private final String appId;
    private final String packageName;
    private final BaseCollector collector;
    private final int sensitiveFlag;

    private ConfigOptions(Builder builder) {
        this.appId = builder.appId;
        this.packageName = builder.packageName;
        this.collector = builder.collector;
        this.sensitiveFlag = builder.sensitiveFlag;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    /** Whether the network name may be read (it keys the DNS cache per network). */
    public boolean getNetworkName() {
        return (sensitiveFlag & 1) != 0;
    }

    public static class Builder {
        private String appId;
        private String packageName;
        private BaseCollector collector;
        private int sensitiveFlag;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setCollector(BaseCollector collector) {
            this.collector = collector;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
