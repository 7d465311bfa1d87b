package app.sdk.base.common.inject.analytics;

import android.content.Context;
import java.util.HashMap;

/**
 * The analytics reporter as app.report.stats.StatsReporter uses it.
 */
public interface AnalyticsReporter {
    void onEvent(Context context, String eventId, HashMap<String, String> params);
}
