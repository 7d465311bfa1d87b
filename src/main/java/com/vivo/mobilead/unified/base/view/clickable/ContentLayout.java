package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.LinearLayout;

/** The clickable content column of an ad card. */
public class ContentLayout extends LinearLayout {
    public ContentLayout(Context context) {
        super(context);
    }
}
