/*
 * A FrameLayout tagged with the S14View type, built only from a Context. With no constructor
 * taking attributes, it cannot be inflated from XML layouts.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import app.core.codec.StringDecryptor;

public class AdFrameContainerPlain extends FrameLayout implements S14View {

    private String primaryValue = StringDecryptor.decryptString(new byte[]{}, 248);

    private String secondaryValue = StringDecryptor.decryptString(new byte[]{}, 90);

    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 197);

    /**
     * Only programmatic creation is supported.
     */
    public AdFrameContainerPlain(@NonNull Context context) {
        super(context);
    }
}
