package com.yyxx.buin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import celb.work.SKUPlayerAcitvity;

import com.yyxx.crglib.core.ResourceUtil;

import gameapi.GameApi;

/**
 * Stand-in for the game's main Activity (the host that loads this SDK layer; not part of this project).
 * It is the launcher: it does the game's part at start: it shows its music switch icon and hands
 * itself to the SDK layer's GameApi, as the game does.
 */
public class MyMainActivity extends SKUPlayerAcitvity {
    /** The game's music switch icon on the main screen. */
    public static MusicIcon MusicSwIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicSwIcon = new MusicIcon(this);
        GameApi.initWithActivity(this);
        GameApi.initAdSdk(getApplication());
    }

    /** The game's music icon: a frame holding the icon image. */
    public static class MusicIcon {
        private final FrameLayout view;

        MusicIcon(Activity activity) {
            view = new FrameLayout(activity);
            ImageView icon = new ImageView(activity);
            icon.setId(ResourceUtil.getId(activity, "music_icon"));
            view.addView(icon);
            activity.addContentView(view, new FrameLayout.LayoutParams(-2, -2));
        }

        public View getView() {
            return view;
        }
    }
}
