package com.vivo.mobilead.util;

import android.content.Context;

import app.ui.toast.DensityUtil2;

/** The ad card's name for the density conversions of DensityUtil2 (inherited). */
public class DensityUtil extends DensityUtil2 {
    /** dp (fractional) to whole pixels. */
    public static int dp2pxFloat(Context context, float dp) {
        return dp2px(context, dp);
    }
}
