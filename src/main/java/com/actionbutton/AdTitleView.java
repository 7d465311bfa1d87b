/*
 * Builds the button entirely in code. A centred TextView fills the frame, and one GradientDrawable
 * set as the frame's background gives the rounded fill whose colour setButtonColor changes.
 */
package com.actionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The ad's action button: a rounded coloured frame holding the button text. */
public class AdTitleView extends FrameLayout {
    private final TextView titleView;
    /**
     * Kept as a field so setButtonColor can recolour the same drawable without replacing the
     * background.
     */
    private final GradientDrawable background = new GradientDrawable();

    public AdTitleView(Context context) {
        this(context, null);
    }

    public AdTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // MATCH_PARENT plus centre gravity keeps the text centred at whatever size the frame is
        // given.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 16 dp turned into pixels: at density 3 the corners get a 48 px radius.
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 16);
        setBackground(background);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setButtonColor(int color) {
        background.setColor(color);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }
}
