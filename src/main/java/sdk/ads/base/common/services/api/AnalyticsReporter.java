package sdk.ads.base.common.services.api;

import android.content.Context;
import java.util.HashMap;

/**
 * The analytics reporter as AdConfigManager uses it.
 */
public interface AnalyticsReporter {
    void report(Context context, String eventId, HashMap<String, String> params);
}
