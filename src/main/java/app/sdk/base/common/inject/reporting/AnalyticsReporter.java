/*
 * Routes the three event entry points of the gameapi reporter into event, so an implementation
 * writes only event and the lifecycle methods.
 */
package app.sdk.base.common.inject.reporting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import app.core.SdkManager;

/**
 * The analytics reporter as its implementation (app.analytics.AnalyticsServiceBridge) serves it: the
 * lifecycle it forwards, and every way callers report an event sent on as one {@link #event}.
 */
public interface AnalyticsReporter extends app.bus.inject.gameapi.AnalyticsReporter {
    void init(Context context);

    void ensureInstance();

    void activityOnCreate(Activity activity);

    void applicationOnCreate(Application app);

    void event(Context context, String eventId, HashMap<String, String> attributes);

    void crashUpload(String type, HashMap<String, Object> attributes);

    void applicationAttachBaseContext(Application app, Context base);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);

    @Override
    default void report(Context context, String eventId, HashMap<String, String> params) {
        event(context, eventId, params);
    }

    @Override
    default void onEvent(Context context, String eventId, HashMap<String, String> params) {
        event(context, eventId, params);
    }

    @Override
    default void trackEventWithParams(String eventId, HashMap<String, Object> params) {
        // Values become strings: an Integer 3 gives "3", and a null value gives "null"; keys stay
        // as they are.
        HashMap<String, String> attributes = new HashMap<>();
        // params must not be null, because its entries are read directly.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            attributes.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // No context comes with this call, so the one SdkManager holds is used.
        event(SdkManager.instance().getContext(), eventId, attributes);
    }
}
