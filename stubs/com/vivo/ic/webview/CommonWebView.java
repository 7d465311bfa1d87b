package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Stand-in for the vendor base library's common WebView (com.vivo.ic.webview, not served by any registry):
 * a plain WebView that tells whether the user has touched it.
 */
public class CommonWebView extends WebView {
    /** Whether the page may use cookies; set by subclasses. */
    public boolean isCookieAccess;
    private boolean touched;

    public CommonWebView(Context context, boolean webPage) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** True once the user has tapped the page, so what the page starts next is user-initiated. */
    public boolean isClick() {
        return touched;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touched = true;
        }
        return super.onTouchEvent(event);
    }
}
