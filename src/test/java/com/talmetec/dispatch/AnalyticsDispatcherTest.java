package com.talmetec.dispatch;

import static org.junit.Assert.assertTrue;

import com.evtelin.EventTracker;
import com.norvorix.AnalyticsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.AnalyticsServiceBridge;
import app.bus.inject.ServiceLocator;
import app.core.Launch;
import app.logging.Logger;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDispatcherTest {

    /**
     * The event callers (EventTracker, the game's AnalyticsBridge, the reporter the container finds) go
     * through the dispatcher, which the start has brought up, to the in-house analytics SDK, which logs
     * each event. The dispatcher's adapter list is an asset under a hidden name, so no adapter is loaded here.
     */
    @Test
    public void eventsReachTheAnalyticsSdkThroughTheDispatcher() throws Exception {
        Launch.launch();
        assertTrue(ServiceLocator.stringFormatter instanceof AnalyticsServiceBridge);
        List<String> heard = new ArrayList<>();
        Logger.getInstance().listener = (priority, tag, msg, tr) -> heard.add(msg);
        HashMap<String, String> stage = new HashMap<>();
        stage.put("stage", "3");
        EventTracker.trackEventMap("level_up", stage);
        AnalyticsBridge.logEventWithJson("reward", "{\"coins\":\"50\"}");
        HashMap<String, Object> ad = new HashMap<>();
        ad.put("slot", 2);
        ServiceLocator.stringFormatter.trackEventWithParams("ad_shown", ad);
        Logger.getInstance().listener = null;
        assertTrue(heard.contains("level_up{stage=3}"));
        assertTrue(heard.contains("reward{coins=50}"));
        assertTrue(heard.contains("ad_shown{slot=2}"));
    }
}
