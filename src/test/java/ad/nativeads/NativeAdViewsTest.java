package ad.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.SdkBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.manager.AdInfo;
import ad.manager.AdManager3;
import ad.manager.AdViewHost;
import ad.manager.NativeAdProxy;
import ad.view.banner.BannerAdView;
import ads.splash.view.NativeAdView;
import app.bus.inject.ServiceLocator;
import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {

    /** An embedded native ad is built from the ad's material and shown in the host; the display gate has no config yet, so it allows nothing. */
    @Test
    public void nativeAdIsShownInItsView() throws Exception {
        final Activity activity = Launch.launch();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "41");
        AdInfo adInfo = new AdInfo(params);
        final List<View> added = new ArrayList<>();
        AdViewHost host = new AdViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void addADView(View view, String name) {
                added.add(view);
            }
        };
        assertTrue(NativeAdProxy.getInstance().openEmbeddedAd(AdManager3.getSharedInstance().getPluginFor(adInfo), host));
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof BannerAdView);
        assertFalse(ServiceLocator.dialogHost.show(true, "", ""));
    }

    /**
     * The game asks for an ad by name: its source adapter is asked to load it, and when the ad's
     * native material arrives the ad is shown in its own view on the game's screen.
     */
    @Test
    public void gameAdIsShownWhenItsMaterialArrives() throws Exception {
        Launch.launch();
        AdInfo adInfo = AdManager3.getSharedInstance().parseAds("[{\"id\":\"42\",\"name\":\"feed\"}]").get(0);
        SdkBridge.showAdDelayed("feed");
        ShadowLooper.idleMainLooper();
        ViewGroup layout = AdManager3.getSharedInstance().getLayout("");
        assertEquals(0, layout.getChildCount());

        adInfo.showAd(new ad.view.AdBaseView(adInfo));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(layout.getChildAt(0) instanceof NativeAdView);
    }
}
