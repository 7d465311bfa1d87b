/*
 * Wraps a LightWebView as a virtual-view widget and tells a RewardPanelListener whether the ad's
 * H5 page loaded. load() resets the two flags, loaded and failed, and the url. After that, the
 * chrome client's progress callback or the error runnable reports the first outcome, and neither
 * reports again until the next load(). A null url means no page is pending, so callbacks from the
 * web view are ignored. start, setPaused, resume and stop forward to the web view's own pause and
 * resume calls, and destroy() detaches the listener before tearing the view down.
 */
package com.vivo.mobilead.unified.base.view;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.lightweb.LightWebView;
import com.vivo.mobilead.unified.base.view.lightweb.RewardPanelListener;

/**
 * The content widget of the reward end-card panel: the ad's H5 page in a light web view. Its listener
 * hears the page loaded or failed; the page is paused and resumed with the panel.
 */
public class ContentView extends NativeViewBase {
    private final LightWebView webView;
    private RewardPanelListener listener;
    private AdItem adItem;
    /**
     * Null whenever no load is in progress, which makes both outcome callbacks ignore late events.
     */
    private String url;
    private int mode;
    private int progress;
    private boolean muted;
    private boolean looping;
    /**
     * loaded and failed rule each other out: once either one is true, neither callback fires again
     * for this load.
     */
    private boolean loaded;
    private boolean failed;

    public ContentView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        webView = new LightWebView(context.forViewConstruction());
        // The framework shows whatever __mNative holds, so this line decides which Android view
        // appears on screen.
        __mNative = webView;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The page counts as loaded only when progress reaches 100. Progress of 80 or 99
                // is ignored, and so is a repeat 100 after the first one.
                if (newProgress == 100 && !loaded && !failed && url != null) {
                    loaded = true;
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }
            }
        });
        webView.setLoadErrorListener(new Runnable() {
            @Override
            public void run() {
                if (!loaded && !failed && url != null) {
                    failed = true;
                    if (listener != null) {
                        // The failure goes out with an empty message whatever the web view's error
                        // was.
                        listener.onLoadFailed("");
                    }
                }
            }
        });
    }

    public void setListener(RewardPanelListener listener) {
        this.listener = listener;
    }

    /** Loads the ad's H5 page; with none, the listener hears the failure. */
    public void load(AdItem adItem, String sourceId, BackUrlInfo backUrlInfo, int clickType, int position) {
        this.adItem = adItem;
        // The flags are cleared before anything else, so a reload of the same view can report
        // again.
        loaded = false;
        failed = false;
        url = adItem == null ? null : adItem.getH5Url();
        if (TextUtils.isEmpty(url)) {
            // An empty url is stored as null so that later web view callbacks are dropped. The
            // failure is then reported right away, and this also covers a null adItem.
            url = null;
            if (listener != null) {
                listener.onLoadFailed("");
            }
            return;
        }
        // The ad is handed to the web view before loadUrl so it is available while the page loads.
        webView.loadAd(adItem, sourceId);
        webView.loadUrl(url);
    }

    /** 0 = the page shows as the panel's content. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void start() {
        webView.onResume();
    }

    public void setPaused(boolean paused) {
        if (paused) {
            webView.onPause();
        } else {
            webView.onResume();
        }
    }

    public void resume() {
        setPaused(false);
    }

    public void stop() {
        webView.onPause();
        // Besides pausing, stop() halts any load still running. A failure or completion may then
        // never be reported for it.
        webView.stopLoading();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void destroy() {
        // The listener is cleared first, so callbacks raised while the web view is destroyed reach
        // no one.
        listener = null;
        webView.destroy();
    }

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new ContentView(context, viewCache);
        }
    }
}
