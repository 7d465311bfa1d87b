/*
 * Builds a banner ad from the first ad AdRequester returns: a white frame with the ad's picture
 * and title in a row and a close mark in the top end corner. The built view is kept in bannerView
 * so destroy can detach it from whatever parent the app added it to. Clicks, closes and the first
 * showing are each reported through AdReportUtil before the matching listener call.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdRequester;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdReportUtil;

import java.util.List;

/**
 * A banner ad: loadAd() asks the ad server for one banner ad of the position and hands its view
 * (the ad's picture and title, with a close mark) to the listener, which places it; destroy() takes
 * the view away.
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private View bannerView;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // A fetch timeout of 0 from the params means AdRequester posts no timer for this load.
        AdRequester.request(params.getPositionId(), AdRequester.TYPE_BANNER, 1, params.getFetchTimeout(), new AdRequester.Callback() {
            @Override
            public void onLoaded(List<AdItem> ads) {
                // get(0) cannot fail here, since AdRequester turns an empty or null ad list into a
                // failure; any further ads are ignored.
                bannerView = buildView(ads.get(0));
                listener.onAdReady(bannerView);
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    public void destroy() {
        // A view never placed in a ViewGroup is only dropped, and clearing the field makes a
        // second destroy do nothing.
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }

    private View buildView(final AdItem item) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView picture = new ImageView(activity);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(picture, new LinearLayout.LayoutParams(160, 160));
        // The cover image wins; an ad with an empty or null cover falls back to its icon, and with
        // neither no image is loaded.
        String url = item.getCoverUrl() != null && !item.getCoverUrl().isEmpty() ? item.getCoverUrl() : item.getIconUrl();
        if (url != null && !url.isEmpty()) {
            // Glide is given the application context, so the image load is not tied to the
            // activity's lifecycle.
            Glide.with(activity.getApplicationContext()).load(url).into(picture);
        }
        TextView title = new TextView(activity);
        title.setText(item.getTitle());
        title.setTextColor(Color.BLACK);
        title.setPadding(24, 0, 24, 0);
        row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setPadding(24, 12, 24, 12);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // A click anywhere on the banner counts as an ad click except on the close mark, whose own
        // listener takes its clicks.
        root.setOnClickListener(v -> {
            AdReportUtil.reportClick(item, params.getPositionId());
            listener.onAdClick();
        });
        close.setOnClickListener(v -> {
            AdReportUtil.reportCloseClick(item, params.getPositionId());
            listener.onAdClose();
        });
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself on the first attach, so detaching and re-adding the
                // view does not report the show again.
                v.removeOnAttachStateChangeListener(this);
                AdReportUtil.reportShow(item, 0, AdRequester.TYPE_BANNER, "");
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }
}
