/*
 * loadAd keeps the first ad returned and reports ready, or passes the error on. showAd prefers the
 * given host over the constructor's activity, hands the ad to the reward screen through
 * RewardVideoActivity.setAd, and starts that screen. The show is reported only if startActivity
 * returns without throwing. A missing ad, missing activity or failed start each reach the listener
 * as onAdFailed with NO_AD.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdRequester;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdReportUtil;

import java.util.List;

/**
 * A reward video ad: loadAd() asks for one ad of the position; showAd() opens the reward video
 * screen (RewardVideoActivity), which hears the game's listener (show, click, reward, close).
 */
public class UnifiedVivoRewardVideoAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    /**
     * showAd does not clear this field, so a second showAd hands over the same ad again.
     */
    private AdItem item;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdRequester.request(params.getPositionId(), AdRequester.TYPE_REWARD, 1, params.getFetchTimeout(), new AdRequester.Callback() {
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

    public void showAd(Activity host) {
        // A null host falls back to the activity given at construction.
        Activity from = host != null ? host : activity;
        if (item == null || from == null) {
            listener.onAdFailed(new VivoAdError(AdRequester.NO_AD, "no ad loaded"));
            return;
        }
        // Passes an empty source append, no back URL and no media listener.
        RewardVideoActivity.setAd(item, "", null, listener, null);
        Intent intent = new Intent(from, RewardVideoActivity.class);
        // startActivity throws a RuntimeException, such as ActivityNotFoundException, when the
        // screen cannot be resolved.
        try {
            from.startActivity(intent);
        } catch (RuntimeException e) {
            // String.valueOf turns a null exception message into "null".
            listener.onAdFailed(new VivoAdError(AdRequester.NO_AD, String.valueOf(e.getMessage())));
            return;
        }
        AdReportUtil.reportShow(item, 0, AdRequester.TYPE_REWARD, "");
    }
}
