/*
 * Immutable set of statistics switches, built from a mutable ConfigBuilder whose public fields
 * start with collection off and upload, ANR, crash, network and session reporting on. The
 * StatsConfig constructor copies each builder field once through the builder's static getters, so
 * later edits to the builder do not change a config that is already built. The same builder can be
 * reused to build more snapshots.
 */
package app.core;

/**
 * 数据统计SDK配置类
 */
public final class StatsConfig {
    /**
     * 收集数据开关，false:不收集，true:收集，默认false
     */
    public final boolean collectEnabled;


    /**
     * Session上报开关，false:不上报，true:上报，默认true
     */
    public final boolean sessionEnabled;

    /** 上传数据、Anr收集、Crash收集、网络请求收集开关 */
    public final boolean uploadEnabled, anrEnabled, crashEnabled, netEnabled;

    /**
     * Reads the six switches from the builder at construction time; a null builder makes the first
     * getter throw a NullPointerException.
     */
    public StatsConfig(ConfigBuilder builder) {
        collectEnabled = ConfigBuilder.getCollectEnabled(builder);
        uploadEnabled = ConfigBuilder.getUploadEnabled(builder);
        anrEnabled = ConfigBuilder.getAnrEnabled(builder);
        crashEnabled = ConfigBuilder.getCrashEnabled(builder);
        netEnabled = ConfigBuilder.getNetEnabled(builder);
        sessionEnabled = ConfigBuilder.getSessionEnabled(builder);
    }


    public boolean isSessionEnabled() {
        return sessionEnabled;
    }

    /**
     * 获取数据收集开关设置
     */
    public boolean isCollectEnabled() {
        return collectEnabled;
    }

    /**
     * SDK配置构建者
     */
    public static final class ConfigBuilder {
        /**
         * 收集数据开关，false:不收集，true:收集
         */
        public boolean collectEnabled = false;

        /**
         * 上传数据开关，false:不上传，true:上传
         */
        public boolean uploadEnabled = true;

        /**
         * Anr收集开关，false:不收集，true:收集
         */
        public boolean anrEnabled = true;

        /**
         * Crash收集开关，false:不收集，true:收集
         */
        public boolean crashEnabled = true;

        /**
         * 网络请求收集开关，false:不收集，true:收集
         */
        public boolean netEnabled = true;

        /**
         * Session上报开关，false:不上报，true:上报
         */
        public boolean sessionEnabled = true;

        /**
         * Fields keep their declared defaults. Only collect, upload and net have fluent setters
         * here, so anr, crash and session are changed by assigning the public fields directly.
         */
        public ConfigBuilder() {

        }

        public static boolean getCollectEnabled(ConfigBuilder builder) {
            return builder.collectEnabled;
        }

        public static boolean getSessionEnabled(ConfigBuilder builder) {
            return builder.sessionEnabled;
        }

        public static boolean getAnrEnabled(ConfigBuilder builder) {
            return builder.anrEnabled;
        }

        public static boolean getUploadEnabled(ConfigBuilder builder) {
            return builder.uploadEnabled;
        }

        public static boolean getNetEnabled(ConfigBuilder builder) {
            return builder.netEnabled;
        }

        public static boolean getCrashEnabled(ConfigBuilder builder) {
            return builder.crashEnabled;
        }

        /**
         * 是否收集数据
         */
        public ConfigBuilder setCollectEnabled(boolean collectEnabled) {
            // Returns this builder so calls can be chained, e.g. new
            // ConfigBuilder().setCollectEnabled(true).disableNet().build().
            this.collectEnabled = collectEnabled;
            return this;
        }

        /**
         * 禁用数据上传
         */
        public ConfigBuilder disableUpload() {
            // One-way switch: the builder has no call that turns upload back on, other than
            // writing the public field.
            uploadEnabled = false;
            return this;
        }

        /**
         * 禁用网络请求抓取
         */
        public ConfigBuilder disableNet() {
            netEnabled = false;
            return this;
        }

        public StatsConfig build() {
            // Each call creates a new StatsConfig that holds the builder's values at this moment.
            return new StatsConfig(this);
        }
    }
}
