/*
 * Builds the SDK's dialog body in code as a vertical stack: a title, the content text, then a
 * right-aligned row holding a left and a right button. One padding value, scaled from 16 dp, sets
 * the outer padding, the corner radius and the button spacing. The ERROR style colours the content
 * red and hides the left button, which leaves a single button. Callers reach the four text views
 * through the getters.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The body of the SDK's dialogs, built in code: title, content, and a left and a right button. */
public class DialogContentLayout extends LinearLayout {
    public enum Style { NORMAL, ERROR }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogContentLayout(Context context) {
        this(context, Style.NORMAL);
    }

    public DialogContentLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        // 16 dp in pixels, e.g. density 2.0 gives 32 px padding and a 16 px corner radius.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        setBackground(bg);
        titleView = text(context, 18, Color.BLACK);
        // ERROR content is dark red; NORMAL content is dark grey.
        contentView = text(context, 14, style == Style.ERROR ? Color.rgb(176, 0, 32) : Color.DKGRAY);
        addView(titleView);
        addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        leftButton = text(context, 15, Color.GRAY);
        rightButton = text(context, 15, Color.rgb(0, 90, 200));
        leftButton.setPadding(pad, pad / 2, pad, 0);
        // The right button has no right padding, so it sits flush with the layout's own padding.
        rightButton.setPadding(pad, pad / 2, 0, 0);
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        // GONE, not INVISIBLE, so the left button takes no space and the right button stays at the
        // end.
        if (style == Style.ERROR) {
            leftButton.setVisibility(GONE);
        }
        addView(buttons);
    }

    /**
     * setTextSize(float) reads the size in sp, so the text follows the user's font scale.
     */
    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    /**
     * Full parent width, height wrapped to the content.
     */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() { return titleView; }

    public TextView getContentView() { return contentView; }

    public TextView getLeftButton() { return leftButton; }

    public TextView getRightButton() { return rightButton; }
}
