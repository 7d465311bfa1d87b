package com.vivo.mobilead.unified.base.view.lightweb;

import com.vivo.ic.webview.CommonWebView;

/** Lets a page's script start a download only after the user touched the page. */
public class ClickChecker {
    public static boolean canClick(int position, CommonWebView webView) {
        return webView != null && webView.isClick();
    }
}
