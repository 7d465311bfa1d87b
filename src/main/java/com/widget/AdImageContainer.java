/*
 * Sizes a FrameLayout so that one side follows from the other through a fixed width-to-height
 * ratio. The ratio and the driving side come from XML attributes or from the setters, and
 * onMeasure turns the derived side into an exact spec before the normal measuring runs.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yx.mtrzdy.vivo.R;

/**
 * 按固定比值由一边推算另一边尺寸的容器
 */
public class AdImageContainer extends FrameLayout {
    // 宽比高的比值
    private float ratio = 0;
    // 是根据宽来测量，还是根据高来测量
    // 0 根据Height来测量宽度
    // 1 根据width来测量高度
    private int orientation = -1;
    public AdImageContainer(@NonNull Context context) {
        super(context);
    }
    public AdImageContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        // Attribute index 0 is read as the ratio and index 1 as the orientation, both defaulting
        // to 0, so an inflated view measures from height by default while a code-built view keeps
        // -1 and is not adjusted.
        TypedArray ta = context.obtainStyledAttributes(attrs,new int[] {R.attr.u3d,R.attr.wp2});
        ratio = ta.getFloat(0,0f);
        orientation = ta.getInt(1,0);
        ta.recycle();
    }
    public AdImageContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == 0 ) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // A zero ratio leaves the specs untouched, which also keeps the width branch from
            // dividing by zero.
            if (ratio != 0) {
                // With a height of 300 and a ratio of 1.5 the width becomes exactly 450, and the
                // cast drops any fraction.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            }
        }else if (orientation == 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (ratio != 0) {
                // With a width of 450 and a ratio of 1.5 the height becomes exactly 300, and a
                // width of 100 gives 66, not 66.67.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
