package com.ratio;

import android.content.Context;
import android.util.AttributeSet;

import com.shmecx.RatioFrameLayout;

/** The ratio-keeping frame under the name SplashAdView3's layout uses. */
public class RatioLayout extends RatioFrameLayout {
    public RatioLayout(Context context) {
        super(context);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
