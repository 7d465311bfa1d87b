package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem;

/**
 * The frame of an ad video player: it builds its view when made (initView), lays the cover that
 * stands over the content until playing starts (initPlayer), and hears the ad, listener and
 * playback controls the players implement.
 */
public abstract class VideoPlayerBase extends RelativeLayout {
    protected View coverView;

    public VideoPlayerBase(Context context) {
        super(context);
        initView();
    }

    protected void initPlayer() {
        coverView = new View(getContext());
        coverView.setBackgroundColor(Color.BLACK);
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public abstract void setOnTouchListenerIntercept(boolean needIntercept);

    public abstract void initView();

    public abstract void setMediaCallback(VideoPlayerListener mediaCallback);

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void setAdData(AdItem adModel);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void pause();

    public abstract void resume();

    public abstract void release();
}
