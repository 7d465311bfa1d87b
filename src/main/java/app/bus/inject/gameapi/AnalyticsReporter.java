package app.bus.inject.gameapi;

import java.util.HashMap;

/**
 * Service type of ServiceLocator.stringFormatter: one analytics reporter under the names its callers use.
 */
public interface AnalyticsReporter extends app.sdk.core.base.inject.report.AnalyticsReporter,
        app.sdk.base.common.inject.analytics.AnalyticsReporter, sdk.ads.base.common.services.api.AnalyticsReporter {
    void trackEventWithParams(String eventId, HashMap<String, Object> params);
}
