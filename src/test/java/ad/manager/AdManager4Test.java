package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class AdManager4Test {

    /** The game back from the background with no ad on screen: the resume ad is asked for only 15 s after init. */
    @Test
    public void resumeAdAfterBackground() throws Exception {
        AdManager4 ads = AdManager4.getShared();
        ads.openCount = 0;
        ads.activeAdCount = 0;
        Launch.launch();
        ActivityController<? extends Activity> game = Launch.launched;
        game.pause().stop();
        assertTrue(ads.needsCheck);

        ads.isExpired = false;
        ads.firstShowTime = System.currentTimeMillis();
        game.restart().resume().windowFocusChanged(true);
        assertFalse(ads.isExpired);

        game.pause().stop();
        ads.firstShowTime = System.currentTimeMillis() - 16000L;
        int asked = com.bridge.DeviceCheck.getSkipped();
        game.restart().resume().windowFocusChanged(true);
        assertTrue(ads.isExpired);
        assertFalse(ads.needsCheck);
        assertEquals(asked + 1, com.bridge.DeviceCheck.getSkipped());
    }

    /** The safety gate lets ad types through once the SDK layer is up. */
    @Test
    public void gates() throws Exception {
        Launch.launch();
        assertTrue(AdManager4.getShared().canShowAd("inter"));
    }
}
