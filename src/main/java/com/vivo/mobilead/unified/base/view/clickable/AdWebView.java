/*
 * A CommonWebView tagged with the S5View type. It adds nothing but a constructor that passes its
 * webpage flag to CommonWebView, plus three string fields set on creation.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.core.codec.StringDecryptor;

public class AdWebView extends CommonWebView implements S5View {

    private String primaryValue = StringDecryptor.decryptString(new byte[]{}, 208);

    private String secondaryValue = StringDecryptor.decryptString(new byte[]{}, 117);

    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 9);

    /**
     * The webpage flag is forwarded unchanged; its effect is defined by CommonWebView.
     */
    public AdWebView(Context context, boolean webpage) {
        super(context, webpage);
    }

}
