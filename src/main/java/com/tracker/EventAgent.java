package com.tracker;

import java.util.HashMap;
import java.util.Map;

import app.bus.inject.ServiceLocator;

/**
 * Hands the SDK's own statistics events to the analytics reporter service, as UmengTracker's
 * custom events go; while no reporter is registered the events go nowhere.
 */
public final class EventAgent {

    private EventAgent() {
    }

    public static void trackEventWithParams(String eventName, Map<String, String> params) {
        if (ServiceLocator.stringFormatter != null) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            if (params != null) {
                data.putAll(params);
            }
            ServiceLocator.stringFormatter.trackEventWithParams(eventName, data);
        }
    }
}
