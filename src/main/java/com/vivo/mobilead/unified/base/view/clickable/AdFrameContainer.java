/*
 * A FrameLayout that takes on the S8View type with no behaviour of its own. It adds only the
 * standard view constructors and three string fields set when an instance is created.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.core.codec.StringDecryptor;

public class AdFrameContainer extends FrameLayout implements S8View {
    private String primaryValue = StringDecryptor.decode(new byte[]{ 100 }, 85);

    private String secondaryValue = StringDecryptor.decode(new byte[]{ -109 }, 160);

    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 236);

    public AdFrameContainer(@NonNull Context context) {
        // Passes a null attribute set; both shorter constructors end in the three-argument one.
        this(context, null);
    }

    public AdFrameContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Style attribute 0 means no default style is applied.
        this(context, attrs, 0);
    }

    /**
     * The (Context, AttributeSet) form above lets the view be inflated from XML layouts.
     */
    public AdFrameContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



}
