package app.sdk.core.base.inject.report;

import android.content.Context;
import java.util.HashMap;

/**
 * The analytics reporter as NoticeDialogHelper uses it.
 */
public interface AnalyticsReporter {
    void report(Context context, String eventId, HashMap<String, String> params);
}
