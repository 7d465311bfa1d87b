/*
 * Robolectric tests that build native ad views from an ad's material, which is fetched through
 * AdManager3. Each view is shown in a stub AdViewHost that records every view added to it. Each
 * test launches the game Activity first and idles the main looper wherever showing is posted. It
 * then checks the recorded list, the view tree's texts or the container's layout params.
 */
package ad.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import ad.view.AdBaseView;
import ad.view.banner.AdOverlayView;
import ad.view.banner.BannerAdView;
import ads.splash.view.NativeAdView2;
import ads.splash.view.NativeBlurAdView;
import ads.splash.view.NativeGifAdView;
import ads.splash.view.SplashAdView2;
import app.bus.inject.ServiceLocator;
import app.core.Launch;

/**
 * Robolectric supplies the Android framework, so views, layout params and the main looper run on
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {

    /** An embedded native ad is built from the ad's material and shown in the host; the display gate has no config yet, so it allows nothing. */
    @Test
    public void nativeAdIsShownInItsView() throws Exception {
        Activity activity = Launch.launch();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "41");
        AdInfo adInfo = new AdInfo(params);
        final List<View> added = new ArrayList<>();
        AdViewHost host = host(activity, added);
        // The host's list starts empty, so after this call its size counts only the views this one
        // embedded ad added.
        assertTrue(NativeAdProxy.getInstance().openEmbeddedAd(AdManager3.getSharedInstance().getPluginFor(adInfo), host));
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof BannerAdView);
        assertFalse(ServiceLocator.dialogHost.show(true, "", ""));
    }

    /** The native, blur, gif and splash views are built from an ad's material and shown in the host, with its title where they have one. */
    @Test
    public void viewsShowTheAdsMaterial() throws Exception {
        Activity activity = Launch.launch();
        // One list is shared by all four runs, so the view shown in run number kind must sit at
        // index kind.
        List<View> added = new ArrayList<>();
        AdViewHost host = host(activity, added);
        // kind picks the view class: 0 native, 1 blur, 2 gif, 3 splash. Each run uses its own ad
        // id, 70 to 73.
        for (int kind = 0; kind < 4; kind++) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(70 + kind));
            AdBaseView material = (AdBaseView) AdManager3.getSharedInstance().getPluginFor(new AdInfo(params));
            material.setTitle("Space Run");
            AdOverlayView view = kind == 0 ? new NativeAdView2(activity, material) : kind == 1 ? new NativeBlurAdView(activity, material)
                    : kind == 2 ? new NativeGifAdView(activity, material) : new SplashAdView2(activity, material);
            view.show(host);
            // Showing may be posted to the main looper, so the looper runs for a second before the
            // host's list is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(view, added.get(kind));
            // the gif view shows only the ad's picture
            assertTrue(kind == 2 || texts(view).contains("Space Run"));
        }
    }

    /** The gif view widens the host's container while it shows and gives the container its own width back at close. */
    @Test
    public void gifViewGivesItsContainerItsWidthBack() throws Exception {
        Activity activity = Launch.launch();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "80");
        NativeGifAdView view = new NativeGifAdView(activity, (AdBaseView) AdManager3.getSharedInstance().getPluginFor(new AdInfo(params)));
        // The recorded views are not read here; this test checks the container's layout params
        // instead.
        view.show(host(activity, new ArrayList<View>()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup container = AdManager3.getSharedInstance().getContainer(""); // its name is a hidden string: "" here
        // Any positive pixel width passes; the exact width is not checked.
        assertTrue(container.getLayoutParams().width > 0);
        view.close();
        // Close must restore exactly MATCH_PARENT, not merely some other value than the widened
        // one.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
    }

    /**
     * The stub host's getActivity returns the launched Activity, and addADView only records each
     * view, ignoring its name. This lets tests see what was shown and in what order.
     */
    private static AdViewHost host(final Activity activity, final List<View> added) {
        return new AdViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void addADView(View view, String name) {
                added.add(view);
            }
        };
    }

    /**
     * Collects the text of every TextView under the given view, depth first in child order, with
     * the view itself first. A view that is neither a TextView nor a ViewGroup gives an empty
     * list.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
