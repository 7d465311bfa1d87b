/*
 * Fetches one splash ad and builds its view: a full-screen cropped picture with a skip mark at the
 * top end. loadAd hands the listener either the built view or the request's error. From then on
 * the view drives the ad. Attaching it reports the show and starts a 5 s timer, and either the
 * timer or the skip mark ends the ad. The shared finished flag lets only the first of those two
 * reach the listener.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdRequester;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.List;

/**
 * A splash ad: loadAd() asks the ad server for one splash ad of the position and hands its view
 * (the ad's picture with a skip button) to the listener; shown, it ends by skip or after 5 s.
 */
public class UnifiedVivoSplashAd {
    /**
     * Time on screen before onAdTimeOver, in ms, counted from when the view is attached to its
     * window.
     */
    private static final long SHOW_MILLIS = 5000;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    /**
     * Posted when the view is attached and cancelled on skip or detach; it checks finished so it
     * cannot fire after a skip has already ended the ad.
     */
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                finished = true;
                listener.onAdTimeOver();
            }
        }
    };
    /**
     * Shared by the timer and the skip handler and never reset, so an instance ends only once: at
     * most one of onAdTimeOver and onAdSkip is ever called.
     */
    private boolean finished;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        // Asks for exactly one splash ad of the position, passing the params' fetch timeout along
        // with the request.
        AdRequester.request(params.getPositionId(), AdRequester.TYPE_SPLASH, 1, params.getFetchTimeout(), new AdRequester.Callback() {
            @Override
            public void onLoaded(List<AdItem> ads) {
                // Only the first ad is used; the listener gets a view not yet attached, and
                // nothing is shown, reported or timed until the host adds it to a window.
                listener.onAdReady(buildView(ads.get(0)));
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    private View buildView(final AdItem item) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        ImageView picture = new ImageView(activity);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no cover url the picture stays empty on the white background, but the view is still
        // returned and works the same.
        if (item.getCoverUrl() != null && !item.getCoverUrl().isEmpty()) {
            Glide.with(activity.getApplicationContext()).load(item.getCoverUrl()).into(picture);
        }
        TextView skip = new TextView(activity);
        skip.setText("×");
        skip.setTextColor(Color.BLACK);
        skip.setPadding(24, 12, 24, 12);
        root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // A tap anywhere but the skip mark counts as a click; the skip mark has its own click
        // listener, so Android gives its taps to it alone.
        root.setOnClickListener(v -> {
            AdReportUtil.reportClick(item, params.getPositionId());
            listener.onAdClick();
        });
        skip.setOnClickListener(v -> {
            if (!finished) {
                finished = true;
                // Stops the pending end of the 5 s, so the timer's run cannot come later, even
                // though finished would already block its callback.
                ThreadUtils2.cancelMainTask(timeOver);
                listener.onAdSkip();
            }
        });
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Reports the show and starts the 5 s count each time this listener sees an
                // attach, which the detach handler below limits to one.
                AdReportUtil.reportShow(item, 0, AdRequester.TYPE_SPLASH, "");
                listener.onAdShow();
                ThreadUtils2.postMainDelayed(timeOver, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing the listener means the view never reports a show or starts a timer
                // again if re-attached; cancelling stops a pending onAdTimeOver, so a view removed
                // before 5 s ends with neither time over nor skip.
                v.removeOnAttachStateChangeListener(this);
                ThreadUtils2.cancelMainTask(timeOver);
            }
        });
        return root;
    }
}
