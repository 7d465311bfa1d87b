/*
 * Builds GradientDrawable backgrounds with rounded corners; the dp radius goes through
 * DensityUtil2.dp2px because setCornerRadius takes pixels.
 */
package com.vivo.ad.ui.background;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.ui.toast.DensityUtil2;

/** Rounded backgrounds of the ad views: one colour or a left-to-right gradient ("#RRGGBB" colours, radius in dp). */
public class BackgroundHelper {
    public static Drawable createBackground(Context context, int radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2px(context, radiusDp));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // hex colour without its leading '#'.
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    public static Drawable createRoundBackground(Context context, int radiusDp, String color) {
        // Gives the same drawable as createBackground under another name.
        return createBackground(context, radiusDp, color);
    }

    public static Drawable createGradientBackground(Context context, int radiusDp, String startColor, String endColor) {
        // Two colour stops: the start colour at the left edge and the end colour at the right.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setCornerRadius(DensityUtil2.dp2px(context, radiusDp));
        return drawable;
    }
}
