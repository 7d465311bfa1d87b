/*
 * Passes five values in through static fields; onCreate takes and clears them all under the class
 * lock, and finishes at once if no ad is waiting. It builds an AdContainerHolder template, builds
 * its video-player node and sets that node's name attribute, then wraps the template in a
 * RewardVideoView along with the ad's type. Both listeners are attached before the view is set as
 * content and bound to the ad. The Activity's lifecycle calls are forwarded to the view, with
 * resume also calling onVisibleAction, and back presses go to the view.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.AdContainerHolder;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.rewardvideo.RewardVideoView;

import app.core.codec.StringDecryptor;

/**
 * The reward video screen. The reward video ad hands over its ad and the game's listeners with
 * {@link #setAd} and then starts this Activity by its class name; the screen builds the ad's
 * template (the video player, named as the screen looks it up) and shows it in a RewardVideoView,
 * which it tells of the Activity's life.
 */
public class RewardVideoActivity extends Activity {
    private static AdItem pendingAd;
    private static String pendingSourceAppend;
    private static BackUrlInfo pendingBackUrl;
    private static UnifiedVivoRewardVideoAdListener pendingListener;
    private static MediaListener pendingMediaListener;

    /**
     * Stays null when onCreate finishes early, which is why every lifecycle method checks it
     * first.
     */
    private RewardVideoView rewardView;

    /** What the next reward video screen shows, and who hears it. */
    public static synchronized void setAd(AdItem adItem, String sourceAppend, BackUrlInfo backUrlInfo,
                                          UnifiedVivoRewardVideoAdListener listener, MediaListener mediaListener) {
        pendingAd = adItem;
        pendingSourceAppend = sourceAppend;
        pendingBackUrl = backUrlInfo;
        pendingListener = listener;
        pendingMediaListener = mediaListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdItem adItem;
        String sourceAppend;
        BackUrlInfo backUrlInfo;
        UnifiedVivoRewardVideoAdListener listener;
        MediaListener mediaListener;
        // This is the same lock as the static synchronized setAd, so all five values come from one
        // hand-over.
        synchronized (RewardVideoActivity.class) {
            adItem = pendingAd;
            sourceAppend = pendingSourceAppend;
            backUrlInfo = pendingBackUrl;
            listener = pendingListener;
            mediaListener = pendingMediaListener;
            pendingAd = null;
            pendingSourceAppend = null;
            pendingBackUrl = null;
            pendingListener = null;
            pendingMediaListener = null;
        }
        // With no ad, rewardView stays null, so the later lifecycle calls do nothing.
        if (adItem == null) {
            finish();
            return;
        }
        AdContainerHolder template = new AdContainerHolder(this);
        // The player node is built and named before RewardVideoView receives the template.
        ViewBase player = template.build(AdContainerHolder.TYPE_VIDEO_PLAYER);
        // The attribute's id is looked up by the key "name" through the template's string loader.
        player.setAttribute(template.getVafContext().getStringLoader().getStringId("name", false),
                StringDecryptor.decode(new byte[]{}, 173));
        rewardView = new RewardVideoView(this, template, adItem.getAdType());
        // Both listeners are in place before bindAdData runs.
        rewardView.setRewardVideoAdListener(listener);
        rewardView.setMediaListener(mediaListener);
        setContentView(rewardView);
        // The ad position and extra value are both passed as 0.
        rewardView.bindAdData(adItem, backUrlInfo, sourceAppend, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardView != null) {
            rewardView.onAdResume();
            // On every resume, including the first, onAdResume runs first and then
            // onVisibleAction.
            rewardView.onVisibleAction();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardView != null) {
            rewardView.onAdPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (rewardView != null) {
            rewardView.onAdStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardView != null) {
            rewardView.onAdDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // While a view exists, the Activity's default back handling is skipped, so leaving the
        // screen is up to RewardVideoView.onBackPressed.
        if (rewardView != null) {
            rewardView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
