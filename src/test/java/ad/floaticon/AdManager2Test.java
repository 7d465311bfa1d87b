package ad.floaticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import ad.manager.AdInfo;
import ad.vivo.init.VivoAdInitManager;
import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {

    /**
     * A splash asked for before the vendor SDK is up: the SDK starts, the splash is requested; the
     * request (its position hidden here) is refused, and the splash ad closes. A second splash, asked for
     * once the SDK is up, is requested at once and closes the same way.
     */
    @Test
    public void splashAfterSdkInit() throws Exception {
        Launch.launch();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "7");
        params.put("placement", "splash-pos");
        AdInfo splash = new AdInfo(params);
        AdManager2 ads = AdManager2.getInstance();
        ads.init();
        ads.openSplash(splash, "");
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        idleUntilClosed(splash);
        assertTrue(VivoAdInitManager.getInstance().isInitSuccess());
        assertEquals(AdInfo.STATUS_CLOSED, splash.getStatus());

        AdInfo again = new AdInfo(new HashMap<>(params));
        ads.openSplash(again, "");
        idleUntilClosed(again);
        assertEquals("a splash asked for once the SDK is up is requested at once", AdInfo.STATUS_CLOSED, again.getStatus());
    }

    /** A float icon asked to show whose vendor load fails (the request is refused here) is closed. */
    @Test
    public void floatIconLoadFailure() throws Exception {
        final android.app.Activity game = Launch.launch();
        FloatIconAdManager icons = new FloatIconAdManager();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "8");
        params.put("placement", "icon-pos");
        AdInfo shown = new AdInfo(params);
        icons.loadIconAD(shown);
        icons.openIconAd(shown, new ad.manager.AdViewHost() {
            @Override
            public android.app.Activity getActivity() {
                return game;
            }

            @Override
            public void addADView(android.view.View view, String name) {
            }
        });
        idleUntilClosed(shown);
        assertEquals(AdInfo.STATUS_CLOSED, shown.getStatus());
    }

    /** Runs the main looper until the ad closes, for at most two seconds. */
    private static void idleUntilClosed(AdInfo ad) throws InterruptedException {
        for (int i = 0; i < 100 && ad.getStatus() != AdInfo.STATUS_CLOSED; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
