package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.core.codec.StringDecoder;

public class AdWebView extends CommonWebView implements S5View {

    private String primaryValue = StringDecoder.decryptString(new byte[]{}, 208);

    private String secondaryValue = StringDecoder.decryptString(new byte[]{}, 117);

    private String tertiaryValue = StringDecoder.decryptString(new byte[]{}, 9);

    public AdWebView(Context context, boolean webpage) {
        super(context, webpage);
    }

}
