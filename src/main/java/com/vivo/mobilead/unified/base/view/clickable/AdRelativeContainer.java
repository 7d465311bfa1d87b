package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.core.codec.ByteStringDecoder;
import app.core.codec.StringDecoder;

public class AdRelativeContainer extends RelativeLayout implements S8View {
    private String primaryValue = ByteStringDecoder.decode(new byte[]{ -21 }, 218);

    private String secondaryValue = StringDecoder.decryptString(new byte[]{}, 19);

    private String tertiaryValue = StringDecoder.decryptString(new byte[]{}, 225);

    public AdRelativeContainer(Context context) {
        this(context, null);
    }

    public AdRelativeContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRelativeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
