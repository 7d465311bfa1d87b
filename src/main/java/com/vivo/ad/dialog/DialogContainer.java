/*
 * Caps the column's measured height. When a positive maximum is set, an unbounded height spec, or
 * one larger than the maximum, is replaced by AT_MOST maxHeight before the normal LinearLayout
 * measure.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** The feedback dialog's frame: a column no taller than its maximum height. */
public class DialogContainer extends LinearLayout {
    private final int maxHeight;

    public DialogContainer(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // With maxHeight 600, a parent offering EXACTLY 900 measures this with AT_MOST 600, while
        // an offer of 400 is left as is. A maxHeight of zero or less turns the cap off.
        if (maxHeight > 0 && (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || size > maxHeight)) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
