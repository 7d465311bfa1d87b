package com.yyxx.buin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import api.client.AdReporter;
import app.lifecycle.stats.ActivityLifecycleHelper;

import celb.work.GameAdProvider;
import celb.work.SKUPlayerAcitvity;

import com.yyxx.crglib.core.ResourceUtil;

import gameapi.GameApi;

/**
 * Stand-in for the game's main Activity (the host that loads this SDK layer; not part of this project).
 * It is the launcher: it does the game's part at start: it shows its music switch icon (as the music
 * setting stands, through GameApi.updateMusicIcon), hands itself
 * and its ad provider to the SDK layer's GameApi and itself to the pay API (api.client.AdReporter),
 * as the game does, sets its pending purchase (a purchase GameApi confirms is ordered from the pay API
 * by the fee key of the item's type), and passes its lifecycle and window focus to the SDK layer's
 * ActivityLifecycleHelper, whose lifecycle it reports as its own.
 */
public class MyMainActivity extends SKUPlayerAcitvity implements LifecycleOwner {
    /** The game's music switch icon on the main screen. */
    public static MusicIcon MusicSwIcon;
    private final ActivityLifecycleHelper lifecycleHelper = new ActivityLifecycleHelper(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleHelper.getLifecycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.onActivityCreated(savedInstanceState, this);
        MusicSwIcon = new MusicIcon(this);
        GameApi.initWithActivity(this);
        GameApi.updateMusicIcon();
        GameApi.adProvider = new GameAdProvider();
        GameApi.initAdSdk(getApplication());
        AdReporter.getInstance().init(this);
        GameApi.pendingPurchase = type -> {
            if (type >= 0) {
                AdReporter.getInstance().orderPay(AdReporter.getInstance().getDefaultFeeInfo().getEntries().get(type).getKey());
            }
        };
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        lifecycleHelper.applyHideAdFlag(hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lifecycleHelper.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    /** The game's music icon: a frame holding the icon image. */
    public static class MusicIcon {
        private final FrameLayout view;

        MusicIcon(Activity activity) {
            view = new FrameLayout(activity);
            ImageView icon = new ImageView(activity);
            icon.setId(ResourceUtil.getId(activity, "music_icon"));
            view.addView(icon);
            activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public View getView() {
            return view;
        }
    }
}
