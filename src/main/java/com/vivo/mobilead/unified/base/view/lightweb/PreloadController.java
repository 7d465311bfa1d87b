package com.vivo.mobilead.unified.base.view.lightweb;

import android.webkit.JavascriptInterface;

/** Tells the smart H5 page whether it was preloaded (the flag the web view sets before loading). */
public class PreloadController {
    private volatile int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @JavascriptInterface
    public int getFlag() {
        return flag;
    }
}
