package com.vivo.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

/** An ad's own view that plays something (animations) until it is stopped. */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void stop() {
        clearAnimation();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }
}
