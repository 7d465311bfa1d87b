/*
 * Forwards analytics events to the AnalyticsDispatcher singleton, always passing the application
 * from SdkManager as the context. Each public method catches every Throwable and only prints its
 * stack trace, so tracking never throws to callers. trackEventWithParams first flattens arbitrary
 * values to strings, trackEventMap passes a string map straight through, and trackEventWithInfo
 * adds config values for one particular event name.
 */
package com.evtelin;

import android.text.TextUtils;

import com.talmetec.dispatch.AnalyticsDispatcher;
import com.config.ConfigReader;

import java.util.HashMap;
import java.util.Map;

import app.core.SdkManager;
import app.core.codec.StringDecryptor;

public final class EventTracker {

    private static boolean debugFlag = false;

    private EventTracker() {}

    public static void checkDebugFlag() {
        boolean f = EventTracker.debugFlag;
    }

    public static void trackEventWithParams(final String eventName,
                                            final Map<String, Object> paramsMap) {
        try {
            final HashMap<String, String> dataMap = new HashMap<>();
            // A null params map is allowed and yields an event with an empty data map.
            if (paramsMap != null) {
                for (final String key : paramsMap.keySet()) {
                    // String concatenation turns each value into text, so a null value becomes the
                    // text "null" rather than being skipped.
                    final String value = "" + paramsMap.get(key);
                    dataMap.put(key, value);
                }
            }
            AnalyticsDispatcher.getInstance().event(SdkManager.instance().getApplication(),
                    eventName, dataMap);
        } catch (final Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public static void trackEventMap(final String eventName,
                                     final HashMap<String, String> dataMap) {
        try {
            AnalyticsDispatcher.getInstance().event(
                    SdkManager.instance().getApplication(),
                    eventName,
                    dataMap
            );
        } catch (final Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public static void trackEventWithInfo(final String eventName) {
        try {

            // Only an event whose name equals this decoded constant gets the extra config fields;
            // TextUtils.equals also accepts a null eventName without throwing.
            if (TextUtils.equals(eventName, StringDecryptor.decode(new byte[] {}, 233))) {
                // Because of this inner catch, a failure while reading config drops the event
                // after printing the trace, instead of falling back to the plain call in the else
                // branch.
                try {
                    final HashMap<String, String> dataMap = new HashMap<>();
                    dataMap.put(StringDecryptor.decode(new byte[] {}, 73), ConfigReader.getConfigValue(StringDecryptor.decode(new byte[] {}, 201)));
                    dataMap.put(StringDecryptor.decode(new byte[] {}, 92), ConfigReader.getConfigValue(StringDecryptor.decode(new byte[] {}, 182)));
                    dataMap.put(StringDecryptor.decryptString(new byte[] {}, 98), ConfigReader.getConfigValue(StringDecryptor.decryptString(new byte[] {}, 93)));
                    dataMap.put(StringDecryptor.decode(new byte[] {}, 141), ConfigReader.getConfigValue(StringDecryptor.decryptString(new byte[] {}, 185)));

                    AnalyticsDispatcher.getInstance().event(
                            SdkManager.instance().getApplication(),
                            eventName,
                            dataMap
                    );
                } catch (final Throwable ignored) {
                    ignored.printStackTrace();
                }
            } else {
                AnalyticsDispatcher.getInstance().event(
                        SdkManager.instance().getApplication(),
                        eventName
                );
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
