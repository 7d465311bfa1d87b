package ad.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdManager3;
import ad.manager.AdViewHost;
import ad.manager.NativeAdProxy;
import ad.view.banner.BannerAdView;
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
}
