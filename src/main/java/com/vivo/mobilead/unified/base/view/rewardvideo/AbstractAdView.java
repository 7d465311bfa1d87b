package com.vivo.mobilead.unified.base.view.rewardvideo;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * An ad screen's view, as its Activity drives it: bound to the ad and the game's listeners, told of
 * the Activity's pause / resume / stop / destroy and of its becoming visible.
 */
public abstract class AbstractAdView extends FrameLayout {
    public AbstractAdView(Context context) {
        super(context);
    }

    public void bindAdData(AdItem item, BackUrlInfo backUrlInfo, String sourceAppend, int adPosition, int extra) {
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
    }

    public void setMediaListener(MediaListener listener) {
    }

    public void onVisibleAction() {
    }

    public void onAdPause() {
    }

    public void onAdResume() {
    }

    public void onAdStop() {
    }

    public void onAdDestroy() {
    }
}
