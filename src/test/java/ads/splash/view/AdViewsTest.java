package ads.splash.view;

import static org.junit.Assert.assertEquals;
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
import ad.view.AdBaseView;
import ad.view.banner.AdOverlayView;
import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    /** The native, blur, gif and splash views are built from an ad's material and shown in the host, with its title where they have one. */
    @Test
    public void viewsShowTheAdsMaterial() throws Exception {
        final Activity activity = Launch.launch();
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
        for (int kind = 0; kind < 4; kind++) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(70 + kind));
            AdBaseView material = (AdBaseView) AdManager3.getSharedInstance().getPluginFor(new AdInfo(params));
            material.setTitle("Space Run");
            AdOverlayView view = kind == 0 ? new NativeAdView2(activity, material) : kind == 1 ? new NativeBlurAdView(activity, material)
                    : kind == 2 ? new NativeGifAdView(activity, material) : new SplashAdView2(activity, material);
            view.show(host);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(view, added.get(kind));
            // the gif view shows only the ad's picture
            assertTrue(kind == 2 || texts(view).contains("Space Run"));
        }
    }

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
