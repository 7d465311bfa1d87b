package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdItem;
import com.vivo.ic.webview.CommonWebView;

/**
 * The web view client of the ad pages: web links open in the page only where the ad lets them,
 * other schemes (an app's deep link) go to the system when allowed, and a page with a bad
 * certificate is not loaded.
 */
public class LightWebViewClient extends WebViewClient {
    protected final Context context;
    protected final CommonWebView webView;
    protected final CommonWebView contentView;
    private final boolean webLoadEnabled;
    private final boolean openOtherSchemes;
    protected final AdItem adItem;

    public LightWebViewClient(Context context, CommonWebView webView, CommonWebView contentView,
                              boolean webLoadEnabled, boolean openOtherSchemes, AdItem adItem) {
        this.context = context;
        this.webView = webView;
        this.contentView = contentView;
        this.webLoadEnabled = webLoadEnabled;
        this.openOtherSchemes = openOtherSchemes;
        this.adItem = adItem;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return !webLoadEnabled;
        }
        if (openOtherSchemes && url != null) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
