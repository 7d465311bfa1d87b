/*
 * Holds at most one loaded ad and one icon view on screen. loadAd stores the first ad the
 * requester returns and tells the listener it is ready. showAd builds a frame with the icon image
 * and a close mark, attaches it to the host's content view at the clamped offsets, wires up the
 * click and close reports, and reports the show. Closing and destroy() both detach the frame
 * through removeIcon; destroy() also drops the ad, so showAd does nothing until another load.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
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

import java.util.List;

/**
 * A floating icon ad: loadAd() asks for one ad of the position; showAd() puts its icon (with a close
 * mark) over the activity at the given offsets; destroy() takes it away.
 */
public class UnifiedVivoFloatIconAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdItem item;
    /**
     * Non-null exactly while an icon frame is attached, which keeps showAd from adding a second
     * one.
     */
    private FrameLayout iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdRequester.request(params.getPositionId(), AdRequester.TYPE_FLOAT_ICON, 1, params.getFetchTimeout(), new AdRequester.Callback() {
            @Override
            public void onLoaded(List<AdItem> ads) {
                // Only the first ad of the list is kept, and a later load replaces it.
                item = ads.get(0);
                listener.onAdReady();
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    public void showAd(Activity host, int x, int y) {
        // Returns without telling the listener when no ad is loaded, an icon is already shown, or
        // there is no host.
        if (item == null || iconView != null || host == null) {
            return;
        }
        ViewGroup content = host.findViewById(android.R.id.content);
        iconView = new FrameLayout(host);
        ImageView icon = new ImageView(host);
        // The size is 160 by 160 in pixels, not dp, so the icon's physical size varies with screen
        // density.
        iconView.addView(icon, new FrameLayout.LayoutParams(160, 160));
        if (item.getIconUrl() != null && !item.getIconUrl().isEmpty()) {
            // The image loads only for a non-empty URL; otherwise the icon stays blank but still
            // clickable.
            Glide.with(host.getApplicationContext()).load(item.getIconUrl()).into(icon);
        }
        TextView close = new TextView(host);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        // Pins the close mark to the frame's top end corner, over the icon.
        iconView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        icon.setOnClickListener(v -> {
            AdReportUtil.reportClick(item, params.getPositionId());
            listener.onAdClick();
        });
        close.setOnClickListener(v -> {
            AdReportUtil.reportCloseClick(item, params.getPositionId());
            // Closing clears the frame but keeps the ad, so a later showAd shows the same ad
            // again.
            removeIcon();
            listener.onAdClose();
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Negative offsets clamp to 0: (-20, 300) places the icon at (0, 300) from the content
        // view's top-left.
        lp.leftMargin = Math.max(0, x);
        lp.topMargin = Math.max(0, y);
        content.addView(iconView, lp);
        AdReportUtil.reportShow(item, 0, AdRequester.TYPE_FLOAT_ICON, "");
        listener.onAdShow();
    }

    public void destroy() {
        removeIcon();
        item = null;
    }

    private void removeIcon() {
        // The parent check makes a frame that is already detached simply get dropped.
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }
}
