package app.lifecycle.core.sdk.boot;

import app.core.StatsReporter;

/**
 * The SDK's settings that the host's lifecycle helper sets.
 */
public final class SdkSettings {
    private SdkSettings() {
    }

    /** The statistics level reached: its milestone events are reported once (StatsReporter). */
    public static void setReportLevel(int level) {
        StatsReporter.setReportLevel(level);
    }
}
