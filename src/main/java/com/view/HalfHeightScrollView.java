/*
 * A ScrollView whose height is capped at half the default display's pixel height, whatever room
 * its parent offers.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;

public class HalfHeightScrollView extends ScrollView {

    /**
     * Kept from construction to look up the window service during measuring.
     */
    private Context context;

    public HalfHeightScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public HalfHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public HalfHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            d.getMetrics(metrics);
            // AT_MOST lets shorter content stay short; on a display 1920 pixels high, the view
            // gets at most 960 pixels. If any step throws, the caller's height spec is kept.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(metrics.heightPixels / 2, MeasureSpec.AT_MOST);
        } catch (Exception ex) {
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
