/*
 * A RelativeLayout tagged with the S8View type. It adds no behaviour beyond the standard view
 * constructors, which all end in the three-argument form.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.core.codec.StringDecryptor;

public class AdRelativeContainer extends RelativeLayout implements S8View {
    private String primaryValue = StringDecryptor.decode(new byte[]{ -21 }, 218);

    private String secondaryValue = StringDecryptor.decryptString(new byte[]{}, 19);

    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 225);

    public AdRelativeContainer(Context context) {
        // Chains with a null attribute set.
        this(context, null);
    }

    public AdRelativeContainer(Context context, AttributeSet attrs) {
        // Style attribute 0 means no default style is applied; this form also allows inflation
        // from XML layouts.
        this(context, attrs, 0);
    }

    public AdRelativeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
