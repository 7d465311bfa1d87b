package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;

/** The Android view under {@link ColorBgView}: a plain view showing the template's colour. */
public class NativeColorBgView extends View {
    public NativeColorBgView(Context context) {
        super(context);
    }
}
