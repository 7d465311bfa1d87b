package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdRequester;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/**
 * An interstitial ad: loadAd() asks the ad server for one interstitial ad of the position; showAd()
 * hands it to the interstitial screen (InterstitialVideoActivity), which tells the listener of show,
 * click and close.
 */
public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private AdItem item;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdRequester.request(params.getPositionId(), AdRequester.TYPE_INTERSTITIAL, 1, params.getFetchTimeout(), new AdRequester.Callback() {
            @Override
            public void onLoaded(List<AdItem> ads) {
                item = ads.get(0);
                listener.onAdReady();
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    public void showAd() {
        if (item == null || activity == null) {
            return;
        }
        InterstitialVideoActivity.setAd(item, params.getPositionId(), listener);
        item = null;
        activity.startActivity(new Intent(activity, InterstitialVideoActivity.class));
    }
}
