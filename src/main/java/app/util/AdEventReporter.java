package app.util;

import android.content.Context;

import java.util.HashMap;

import app.core.StatsReporter;

/** Reports ad events of the game's ad calls to the stats reporter. */
public final class AdEventReporter {
    private AdEventReporter() {
    }

    /** The game asked to show an ad and one is there: which one. */
    public static void reportIsHasAdEvent(Context context, int adId) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("ad_id", String.valueOf(adId));
        StatsReporter.sendEvent("has_ad", attributes, false);
    }
}
