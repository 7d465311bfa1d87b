package com.vivo.mobilead.unified.base.template;

import com.vivo.ad.model.AdReportParams;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Hears the clicks and gestures on the areas and widgets of a reward template. */
public interface RewardEventListener {
    void onAreaClick(ViewBase view, boolean isAutoDownload, String actionParam, int rawX, int rawY, int x, int y);

    void onAreaGesture(ViewBase view, boolean isAutoDownload, String actionParam, int type, double distance,
                       int rawX, int rawY, int x, int y);

    void onWidgetClick(ViewBase view, AdReportParams reportParams, boolean isAutoDownload);
}
