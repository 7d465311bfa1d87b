/*
 * Rewrites one measure spec before FrameLayout measures. The size on the driving axis becomes an
 * exact size on the other axis, so children are laid out inside the forced box. Both setters
 * request a layout so a new ratio or orientation applies on the next pass.
 */
package com.shmecx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a width:height ratio: orientation 0 sizes the height from the width,
 * 1 the width from the height. Ratio 0 = no ratio (plain FrameLayout).
 */
public class RatioFrameLayout extends FrameLayout {
    private float ratio;
    private int orientation;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative ratio leaves both specs as given.
        if (ratio > 0) {
            if (orientation == 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Width 1080 with ratio 1.5 gives an exact height of 720; the cast drops any
                // fraction.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            } else {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Every orientation other than 0 lands here: height 600 with ratio 1.5 gives an
                // exact width of 900.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
