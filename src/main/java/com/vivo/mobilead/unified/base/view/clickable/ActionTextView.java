/*
 * Styles an AdActionButton as a rounded blue button and sets its text from the ad. Clicks reach
 * the AdInteractionListener through the base class's widget click listener. initStyle() has to be
 * called for the style to apply.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.util.AdCheckUtil2;

/** The action button of an ad dialog: a rounded button whose text says what a tap does (open, install, view). */
public class ActionTextView extends AdActionButton {
    public ActionTextView(Context context) {
        super(context);
    }

    public void initStyle() {
        float density = getResources().getDisplayMetrics().density;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Sizes are in dp times the screen density. At a density of 3, for example, this gives 72
        // px on the sides and 24 px on top and bottom, and the corners below get a 60 px radius.
        setPadding((int) (24 * density), (int) (8 * density), (int) (24 * density), (int) (8 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF456FFF);
        background.setCornerRadius(20 * density);
        setBackground(background);
    }

    public void setText(AdItem adItem) {
        // The label depends on the ad, for example whether its app can be opened or has to be
        // installed.
        setText(AdCheckUtil2.getButtonText(getContext(), adItem));
    }

    public void setOnAWClickListener(AdInteractionListener listener) {
        // Stores the listener in the base class, whose onClick reports the tap.
        setOnADWidgetClickListener(listener);
    }
}
