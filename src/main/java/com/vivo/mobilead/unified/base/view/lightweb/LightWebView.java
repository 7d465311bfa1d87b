/*
 * Transparent web view that hosts the lightweight ad page. setLightComponentsListener exposes a
 * JsBridge to page scripts, and loadAd stores the ad, copies its cookie permission and installs a
 * LightWebViewClient. When that client reports a load error, the view files a report with the
 * stored ad and the given source id, then runs the load-error callback.
 */
package com.vivo.mobilead.unified.base.view.lightweb;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.JsBridge;
import com.vivo.mobilead.unified.base.callback.LightComponentListener;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.web.LightWebViewClient;

import app.core.codec.StringDecryptor;

/**
 * 轻量化组件
 * 继承自Webview, 实现S9View
 */

public class LightWebView extends CommonWebView implements S9View {
    private String tagName = StringDecryptor.appKey(new byte[0], 21);
    private String tagName2 = StringDecryptor.appKey(new byte[0], 150);
    private String tagName3 = StringDecryptor.decryptString(new byte[0], 57);

    private AdItem adInfo;
    private LightComponentListener listener;
    private Runnable loadErrorListener;
    /**
     * Static accessor the anonymous client below uses to read adInfo from the outer view at error
     * time.
     */
    public static AdItem getAdInfo(LightWebView v) {
        return v.adInfo;
    }
    public LightWebView(final Context context) {
        super(context, false);
        init();
    }

    /**
     * A null listener adds no bridge and leaves any earlier one in place. Per Android WebView
     * rules an injected object is seen by scripts only after the next page load, so this belongs
     * before the page loads.
     */
    public void setLightComponentsListener(LightComponentListener listener) {
        this.listener = listener;
        if(listener != null)
            addJavascriptInterface(
                new JsBridge(
                    getContext(), this, listener), StringDecryptor.appKey(new byte[0], 20));
    }

    /** Run when the page fails to load. */
    public void setLoadErrorListener(Runnable loadErrorListener) {
        this.loadErrorListener = loadErrorListener;
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    /**
     * binds the ad and installs a web view client
     * that reports load errors into the report system and to the load error listener
     * @param adItem
     */
    public void loadAd(final AdItem adItem, final String sourceId) {
        // Stored before the null check, so a null item also clears the ad that error reports use.
        adInfo = adItem;
        if (null == adItem) {
            return;
        }
        final AdInfo adInfo = adItem.getAdInfo();
        if (null != adInfo) {
            isCookieAccess = adInfo.isCookieAllowed();
        }
        setWebViewClient(new LightWebViewClient(getContext(), this, this, adItem.isWebLoadEnabled(), false, adItem) {
            @Override
            public void onReceivedError(WebView webView, int errorCode, final String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The ad is read when the error happens, so a later loadAd changes what is
                // reported, while sourceId stays the one from this call.
                AdReportUtil.report(LightWebView.getAdInfo(LightWebView.this), sourceId, 1);
                if (loadErrorListener != null) {
                    loadErrorListener.run();
                }
            }
        });
    }
}
