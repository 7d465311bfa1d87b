/*
 * Returns the display's width and height in pixels as an AdDimension, read afresh from the
 * context's resources on each call, so they follow the current orientation.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.AdDimension;

/** The ad size asked for: the screen's size. */
public class AdDimensionManager {
    private static final AdDimensionManager INSTANCE = new AdDimensionManager();

    public static AdDimensionManager getInstance() {
        return INSTANCE;
    }

    public AdDimension getDimension(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new AdDimension(dm.widthPixels, dm.heightPixels);
    }
}
