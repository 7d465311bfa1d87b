package com.vivo.mobilead.manager;

import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start (StatsApplication -> SdkBootstrap) starts the ad SDK with the app's context. */
@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {

    @Test
    public void sdkStartsWithTheApplication() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, AdManager2.getInstance().getContext());
    }
}
