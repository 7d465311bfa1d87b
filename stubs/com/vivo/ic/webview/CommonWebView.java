// Stand-in for the vendor base library's web view (com.vivo.ic.webview, not served by any registry): a
// WebView with JavaScript on, that remembers whether the user touched the page (a click, as against an
// automatic action) and lets a subclass allow third-party cookies.
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    protected boolean isCookieAccess;
    private boolean touched;

    public CommonWebView(Context context, boolean ignored) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    /** True once the user has touched the page since the last load. */
    public boolean isClick() {
        return touched;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touched = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void loadUrl(String url) {
        touched = false;
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, isCookieAccess);
        super.loadUrl(url);
    }

    @Override
    public void destroy() {
        removeAllViews();
        super.destroy();
    }
}
