/*
 * Passes the ad in through static fields, because the system creates the Activity from an Intent.
 * setAd writes the fields and onCreate takes and clears them under the class lock, so a second
 * onCreate finds no ad and finishes. The screen is a white frame with the cover image fitted over
 * its whole area and a close mark in the top end corner. It reports the show once it is built, a
 * click on the picture, and a close on the mark.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.AdRequester;
import com.vivo.mobilead.util.AdReportUtil;

/**
 * The interstitial ad screen. The interstitial ad hands over its ad and the game's listener with
 * {@link #setAd} and starts this Activity; it shows the ad's picture with a close mark and reports
 * show, click and close.
 */
public class InterstitialVideoActivity extends Activity {
    private static AdItem pendingAd;
    private static String pendingPositionId;
    private static UnifiedVivoInterstitialAdListener pendingListener;

    /** What the next interstitial screen shows, and who hears it. */
    public static synchronized void setAd(AdItem adItem, String positionId, UnifiedVivoInterstitialAdListener listener) {
        pendingAd = adItem;
        pendingPositionId = positionId;
        pendingListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AdItem item;
        final String positionId;
        final UnifiedVivoInterstitialAdListener listener;
        // This is the same lock the static synchronized setAd holds, so onCreate never reads a
        // half-written hand-over.
        synchronized (InterstitialVideoActivity.class) {
            item = pendingAd;
            positionId = pendingPositionId;
            listener = pendingListener;
            pendingAd = null;
            pendingListener = null;
        }
        // With nothing handed over, the screen closes at once, reporting nothing and calling no
        // listener.
        if (item == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        ImageView picture = new ImageView(this);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (item.getCoverUrl() != null && !item.getCoverUrl().isEmpty()) {
            Glide.with(getApplicationContext()).load(item.getCoverUrl()).into(picture);
        }
        TextView close = new TextView(this);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        // The padding, in pixels, enlarges the close mark's tap area beyond its single glyph.
        close.setPadding(24, 12, 24, 12);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        picture.setOnClickListener(v -> {
            AdReportUtil.reportClick(item, positionId);
            listener.onAdClick();
        });
        close.setOnClickListener(v -> {
            AdReportUtil.reportCloseClick(item, positionId);
            // The screen starts finishing before the game hears onAdClose.
            finish();
            listener.onAdClose();
        });
        setContentView(root);
        // The show is reported once for each onCreate that received an ad, after the content view
        // is set.
        AdReportUtil.reportShow(item, 0, AdRequester.TYPE_INTERSTITIAL, "");
        listener.onAdShow();
    }
}
