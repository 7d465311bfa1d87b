package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridge.DeviceCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // a source config is taken only with its required key (hidden here: "")
        assertEquals(0, SdkBridge.checkPlacement("{\"other\":\"x\"}"));
        assertEquals(1, SdkBridge.checkPlacement("{\"\":\"cfg\"}"));
        assertEquals("cfg", AdController.getSharedInstance().getSourceConfig().getConfigUrl());
        SdkBridge.trackEvent("level_end");
        assertEquals(1, DeviceCheck.getEventCount("level_end"));
        assertTrue(Integer.parseInt(SdkBridge.getDeviceStats().get("")) > 0);
    }
}
