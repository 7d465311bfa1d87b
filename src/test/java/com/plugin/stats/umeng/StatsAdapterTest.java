package com.plugin.stats.umeng;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The Umeng AAR's classes carry no stack map frames; Robolectric's instrumentation writes them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class StatsAdapterTest {

    /** The adapter starts the real Umeng SDK; an activity resume then opens Umeng's session. */
    @Test
    public void initialisedAdapterOpensUmengSessionOnResume() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        StatsAdapter adapter = new StatsAdapter();
        adapter.applicationOnCreate(app);
        adapter.init(app);
        adapter.onResume(Robolectric.buildActivity(Activity.class).setup().get());
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("MobclickAgent").isEmpty(); i++) {
            Thread.sleep(100);   // Umeng opens the session on its own thread
        }
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").size());
    }
}
