package com.vivo.ad.view;

import android.content.Context;

/** A clickable ad image with rounded corners (radius in px). */
public class AdImageView extends AdWidgetView {

    public AdImageView(Context context, int radius) {
        super(context, radius);
    }
}
