package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridge.DeviceCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ad.manager.AdCallbackDispatcher;
import ad.manager.AdInfo;

import app.core.Launch;
import app.sdk.ad.manager.AdController;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    /** The game's static calls reach the ad managers: source config, events, screen size. */
    @Test
    public void gameCallsReachTheAdManagers() throws Exception {
        Launch.launch();
        SdkBridge.initSdk();
        assertTrue(DeviceCheck.isReadyToInit());
        assertEquals(1, SdkBridge.checkPlacement("{\"\":\"cfg\"}"));
        assertEquals("cfg", AdController.getSharedInstance().getSourceConfig().getConfigUrl());
        SdkBridge.trackEvent("level_end");
        assertEquals(1, DeviceCheck.getEventCount("level_end"));
        assertTrue(Integer.parseInt(SdkBridge.getDeviceStats().get("")) > 0);
    }

    /** An ad the game asks for is loaded by its source adapter (made and started by the ad manager) and opened once ready. */
    @Test
    public void gameAdGoesThroughItsSourceAdapter() throws Exception {
        Launch.launch();
        AdInfo ad = AdController.getSharedInstance().parseAds("[{\"id\":\"43\",\"name\":\"video\"}]").get(0);
        assertTrue(((com.ad.vivo.adapter.AdConfig) AdCallbackDispatcher.getDefault().findAdView(ad.getSourceName())).hasInit);
        int waiting = SdkBridge.getState();
        SdkBridge.showAdDelayed("video");
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(waiting + 1, SdkBridge.getState());
        ad.onReady();
        assertEquals(waiting, SdkBridge.getState());
    }
}
