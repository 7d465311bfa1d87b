/*
 * Static helpers that turn SDK init results, plugin load, download and install outcomes, and
 * throwables into analytics events through PayReporter. Each helper sends a fixed event name and
 * passes its values as text.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.deviceinfo.PayReporter;

/** Reports the SDK's init timings, plugin events and crashes as analytics events. */
public class StabilityReporter {

    public static class StabilityRecord {
        public long initTime;
        public long clientLoadTime;
        public long callbackTime;

        @Override
        public String toString() {
            // Used as the sdk_init event value, for example "init=120 load=40 callback=5".
            return "init=" + initTime + " load=" + clientLoadTime + " callback=" + callbackTime;
        }
    }

    public static void report(Context context, int loadResult, StabilityRecord record) {
        // A null record is sent as the text "null", by String.valueOf.
        PayReporter.reportEvent(context, "sdk_init", String.valueOf(loadResult), String.valueOf(record));
    }

    public static void report(Context context, int state, String pluginId, int type) {
        PayReporter.reportEvent(context, "plugin_load", String.valueOf(state), pluginId, String.valueOf(type));
    }

    public static void report(Context context, String version) {
        PayReporter.reportEvent(context, "plugin_download", version);
    }

    public static void report(Context context, int result, int check, String version) {
        PayReporter.reportEvent(context, "plugin_install", String.valueOf(result), String.valueOf(check), version);
    }

    public static void report(Context context, Throwable t, boolean fatal) {
        // fatal picks sdk_crash over sdk_exception; the value is the throwable's toString.
        PayReporter.reportEvent(context, fatal ? "sdk_crash" : "sdk_exception", String.valueOf(t));
    }
}
