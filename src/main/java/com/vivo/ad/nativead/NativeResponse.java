/*
 * Wraps one AdItem for a host that draws its own layout: the getters read the item's fields with
 * empty fallbacks, and registerView wires the host's views to reporting. Show reports go through
 * onShown, and the shown flag limits them to one per response however often registerView runs.
 * Clicks have no such limit.
 */
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdJumpUtil;
import com.vivo.mobilead.util.AdReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded native ad: its texts and pictures for the app's own layout, and registerView(),
 * which reports the ad shown once its container is on screen and clicked through the click view.
 */
public class NativeResponse {
    private final AdItem item;
    private final String positionId;
    private final NativeAdListener listener;
    /**
     * Set by the first onShown; later calls, from a second registerView or a second attach, then
     * report nothing.
     */
    private boolean shown;

    public NativeResponse(AdItem item, String positionId, NativeAdListener listener) {
        this.item = item;
        this.positionId = positionId;
        this.listener = listener;
    }

    public String getTitle() {
        return item.getTitle();
    }

    public String getDesc() {
        // Without ad info the description is an empty string rather than null.
        return item.getAdInfo() == null ? "" : item.getAdInfo().getText();
    }

    public String getIconUrl() {
        return item.getIconUrl();
    }

    public String getAdMarkUrl() {
        return item.getAdLogoUrl();
    }

    public List<String> getImgUrl() {
        // A fresh empty list when there is no material, so callers can iterate without a null
        // check.
        return item.getAdMaterial() == null ? new ArrayList<>() : item.getAdMaterial().getImageUrls();
    }

    /** The ad's material kind (4 = video). */
    public int getMaterialMode() {
        return item.getMaterialType();
    }

    /** 1 when the advertised app is installed, else 0. */
    public int getAPPStatus() {
        String pkg = item.getAppDetail() == null ? null : item.getAppDetail().getPackageName();
        return AdJumpUtil.isInstalled(AdManager2.getInstance().getContext(), pkg) ? 1 : 0;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        if (videoView != null) {
            videoView.setVideoUrl(item.getAdMaterial() == null ? null : item.getAdMaterial().getVideoUrl());
        }
        if (clickView != null) {
            // Every tap reports a click and calls onClick; unlike shows, repeated clicks are not
            // collapsed.
            clickView.setOnClickListener(v -> {
                AdReportUtil.reportClick(item, positionId);
                listener.onClick(this);
            });
        }
        // A container already on screen counts as shown at once; otherwise the report waits for
        // its first attach.
        if (container.isAttachedToWindow()) {
            onShown();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener removes itself first, so detaching and reattaching the
                    // container does not call onShown again.
                    v.removeOnAttachStateChangeListener(this);
                    onShown();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void onShown() {
        if (!shown) {
            shown = true;
            AdReportUtil.reportShow(item, 0, getMaterialMode(), "");
            listener.onAdShow(this);
        }
    }
}
