package com.vivo.ad.appcard.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.ui.toast.DensityUtil2;

/** Backgrounds the ad views draw in code. */
public class DrawableUtil {

    /** A rectangle of the given colour (#RRGGBB) with corners rounded by radiusDp. */
    public static Drawable createRoundDrawable(Context context, int radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtil2.dp2px(context, radiusDp));
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }
}
