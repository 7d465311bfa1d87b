package com.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ad.common.AdConstants;
import ad.manager.AdInfo;
import ad.manager.AdManager3;
import ad.manager.AdViewHost;
import ad.view.AdBaseView;
import ads.splash.view.SplashAdView2;

/**
 * Shows one native ad full screen in an activity of its own: the ad whose id the intent carries
 * (its one int extra). The activity ends when the ad closes, or at once when there is no such ad.
 */
public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdInfo info = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof Integer) {
                    info = AdManager3.getSharedInstance().getAdById(extras.getInt(key));
                }
            }
        }
        AdConstants material = info == null ? null : AdManager3.getSharedInstance().getPluginFor(info);
        if (!(material instanceof AdBaseView)) {
            finish();
            return;
        }
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        SplashAdView2 view = new SplashAdView2(this, (AdBaseView) material);
        view.setCloseListener(this::finish);
        view.show(new AdViewHost() {
            @Override
            public Activity getActivity() {
                return AdActivity.this;
            }

            @Override
            public void addADView(View adView, String name) {
                root.addView(adView);
            }
        });
    }
}
