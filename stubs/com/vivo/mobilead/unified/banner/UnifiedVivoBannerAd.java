/*
 * Stand-in for the vendor ad SDK's banner ad (the SDK's banner classes are not in this tree):
 * a plain ad service that has no banner to give; loadAd() tells the listener so.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdRequester;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(new VivoAdError(AdRequester.NO_AD, "no banner ad")));
    }

    public void destroy() {
    }
}
