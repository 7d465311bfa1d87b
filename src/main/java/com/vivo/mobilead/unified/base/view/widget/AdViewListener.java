package com.vivo.mobilead.unified.base.view.widget;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/** Clicks on the parts of a shown ad: on the ad as a whole, or on one of its views. */
public interface AdViewListener {
    void onAdClick(AdClickInfo clickInfo);

    void onAdViewClick(View view, AdClickInfo clickInfo);
}
