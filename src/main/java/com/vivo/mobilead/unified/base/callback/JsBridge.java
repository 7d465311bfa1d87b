package com.vivo.mobilead.unified.base.callback;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;

/** The object a light component's page reaches the SDK through: the page's view and its listener. */
public class JsBridge {
    private final Context context;
    private final CommonWebView webView;
    private final LightComponentListener listener;

    public JsBridge(Context context, CommonWebView webView, LightComponentListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }
}
