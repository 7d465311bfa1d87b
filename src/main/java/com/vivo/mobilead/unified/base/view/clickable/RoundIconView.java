package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.vivo.ad.view.AdWidgetView;

/** A clickable app icon with rounded corners (radius in px). */
public class RoundIconView extends AdWidgetView {

    public RoundIconView(Context context, int radius) {
        super(context, radius);
    }
}
