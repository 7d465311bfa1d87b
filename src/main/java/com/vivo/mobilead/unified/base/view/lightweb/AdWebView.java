/*
 * An ad WebView that loads an interactive page or a smart H5 template for a bound AdItem, exposes
 * JavaScript bridges through which the page reports events and starts downloads, and relays page
 * lifecycle to a RewardPanelListener. bindAd stores the ad and click context, calls
 * configureWebView to register bridges and clients, then loads the URL; the interactive and
 * smartH5 flags decide the path, and interactive wins when both are set. In interactive mode a
 * main-thread handler ticks webCallback.onRefresh every second between resumeWebView and
 * pauseWebView, and mute or visibility changes reach the page as loadUrl calls carrying a JSON
 * payload. Download clicks from the page go through AdClickHandler when it accepts the ad,
 * otherwise through handleDownload, and the outcome lands in downloadResult before reportDownload
 * sends the click reports. destroy removes the bridges, detaches the view and nulls the handler,
 * so later pause and resume calls skip their handler work.
 */
package com.vivo.mobilead.unified.base.view.lightweb;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.JumpInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.model.constant.EventCode;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.net.RequestParams;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.config.constant.AdConfigConstants;
import com.vivo.mobilead.unified.base.view.appinfo.AppJsInterface;
import com.vivo.mobilead.util.AdCheckUtil2;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdEventUtil;
import com.vivo.mobilead.util.AdFlagUtil;
import com.vivo.mobilead.util.AdJumpUtil;
import com.vivo.mobilead.util.AdReportUtil;
import app.ui.toast.DensityUtil2;
import com.vivo.mobilead.util.EventReporter;
import com.vivo.mobilead.util.JumpResult;
import com.vivo.mobilead.util.ScriptUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.broadcast.AdReporter;
import com.vivo.mobilead.util.broadcast.BroadcastEvent;
import com.vivo.mobilead.util.broadcast.BroadcastListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.LightWebViewClient;

import java.util.HashMap;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView extends CommonWebView implements IView, S5View {

    /**
     * Read by bindAd and configureWebView, so it must be set before bindAd; it also gates setMute,
     * pauseWebView, resumeWebView and notifyVisibilityChanged.
     */
    private boolean interactive = false;
    /**
     * Defaults to true but only takes effect when interactive is false; it also gates
     * setPreloadFlag and loadPlaceholder.
     */
    private boolean smartH5 = true;
    /**
     * Starts from the visibility at construction, then is overwritten with the window focus state
     * by focusListener.
     */
    private boolean viewable = getVisibility() == View.VISIBLE;
    private Context hostContext;
    private AdItem adModel;
    /**
     * Shared by both streamDownloadApp overloads, handleDownload and reportDownload; each click
     * resets it to -1, and it stays -1 when handleDownload finds neither a deep link nor app info.
     */
    private int downloadResult;
    private String posId;
    private RewardPanelListener webCallback;
    private int sourceType;
    private int actionSource;
    /**
     * Becomes null after destroy, which is why every use checks it first.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed to AdClickHandler.handle; 1 unless setFrom changes it.
     */
    private int fromType = 1;
    private BackUrlInfo backUrlInfo;
    /**
     * Exposed to the page as a JavaScript object in smartH5 mode; setPreloadFlag writes to it from
     * native code.
     */
    private PreloadController preloadController = new PreloadController();
    private String reservedText = StringDecryptor.decodeString(new byte[]{}, 159);
    private String spareText = StringDecryptor.decodeString(new byte[]{}, 234);
    private String extraText = StringDecryptor.decodeString(new byte[]{}, 169);
    // 每秒回调一次，直到页面暂停或销毁
    private SafeRunnable refreshTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onRefresh();
            }
            // Reposting itself 1000 ms later keeps the once-per-second loop going until the
            // handler's callbacks are removed or the handler is nulled.
            if (mainHandler != null) {
                mainHandler.postDelayed(refreshTask, 1000);
            }
        }
    };
    /**
     * Registered with AdReporter on each streamDownloadApp call; events arriving while the view's
     * context is not an Activity are dropped.
     */
    private BroadcastListener actionCallback = new BroadcastListener() {
        @Override
        public void onEvent(BroadcastEvent event) {
            Context context = getContext();
            if(context instanceof Activity) {
                AdReporter.dispatch(event, adModel, (Activity) context);
            }
        }
    };
    /**
     * Registered only in interactive mode, in place of DownloadJsBridge.
     */
    private AppJsInterface appJsInterface = new AppJsInterface() {
        @JavascriptInterface
        public void reportAdEvent(String event, String arg) {
            AdReportUtil.reportJsEvent(adModel, event, arg);
        }

        @JavascriptInterface
        public void downloadApp() {
            // Computed before the click is handled so the flag reported to onDownload reflects the
            // state before the click.
            boolean prefetch = AdFlagUtil.shouldPrefetch(adModel);
            AdClickInfo clickInfo = new AdClickInfo()
                    .setAutoClick(false)
                    .setPosId(posId)
                    .setTraceId(adModel.getTraceId())
                    .setBackUrlInfo(backUrlInfo)
                    .setSource(actionSource)
                    .setSourceType(sourceType)
                    .setClickView(AdWebView.this);
            // Unlike DownloadJsBridge, this path neither updates downloadResult nor calls
            // reportDownload; the result only goes to the callback.
            int result = AdClickHandler.handleClick(getContext(), adModel, clickInfo);
            if (webCallback != null) {
                webCallback.onDownload(result, prefetch, ClickType.DOWNLOAD);
            }
        }

        @JavascriptInterface
        public Boolean isViewable() {
            // True only when the view is VISIBLE and its window holds focus; either alone is not
            // enough.
            if(getVisibility() == View.VISIBLE && viewable) {
                return true;
            }
            return false;
        }
    };

    /**
     * Added on each attach and removed on detach and in destroy, so viewable follows only the
     * current window.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            viewable = hasFocus;
        }
    };

    public AdWebView(Context context) {
        this(context, null);
    }
    public AdWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept separately and used for orientation, deep links and click handling, while other
        // calls use getContext().
        hostContext = context;
    }

    /**
     * comLayout and the other com* methods implement IView by forwarding straight to the View's
     * own layout and measure methods.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void destroy() {
        removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 56));
        removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 137));
        removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 72));
        // The view is pulled out of its parent before super.destroy so the parent never holds a
        // destroyed WebView.
        if(getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        unregisterFocusListener();
        if(mainHandler != null) {
            // Clearing all callbacks before nulling stops the refresh loop; a pending refreshTask
            // would otherwise keep calling webCallback.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        super.destroy();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens on attach rather than in the constructor because the observer
        // belongs to the window's view tree.
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    public void setFrom(int from) {
        this.fromType = from;
    }

    /**
     * Must be called before bindAd, since bindAd and configureWebView pick bridges and the page to
     * load from this flag.
     */
    public void setInteract(boolean interactive) {
        this.interactive = interactive;
    }

    public void setMute(boolean mute) {
        // No-op unless interactive. The JSON holds one fixed key/value pair plus the mute flag; if
        // put throws, the partly filled object is still sent.
        if(interactive) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecryptor.decodeString(new byte[]{}, 250), StringDecryptor.decodeString(new byte[]{}, 122));
                jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 122), mute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String params = jsonObject.toString();
            // The payload sits between a fixed prefix and suffix and is delivered through loadUrl,
            // so the page receives it rather than a navigation.
            String url = StringDecryptor.decodeString(new byte[]{}, 123) + params + StringDecryptor.decryptString(new byte[]{}, 231);
            loadUrl(url);
        }
    }

    public void setPreloadFlag(int flag) {
        // Ignored when smartH5 is false, so the flag never reaches the page in interactive mode.
        if(smartH5) {
            preloadController.setFlag(flag);
        }
    }

    /**
     * Like setInteract, this has to precede bindAd to affect which bridges are registered and
     * which URL loads.
     */
    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setWebCallback(RewardPanelListener webCallback) {
        this.webCallback = webCallback;
    }

    public void bindAd(AdItem adItem, String posId, BackUrlInfo backUrlInfo, int source, int sourceType) {
        this.adModel = adItem;
        this.backUrlInfo = backUrlInfo;
        this.posId = posId;
        this.sourceType = sourceType;
        this.actionSource = source;
        // Bridges and clients are installed before any loadUrl so the first page already sees
        // them.
        configureWebView(getContext(), adItem);
        if(interactive) {
            // Nothing loads when the interact info is missing or its URL is empty. After loading,
            // the page is paused at once (refresh stopped, hidden state sent) and unmuted.
            if(adItem.getInteractInfo() != null
                    && !TextUtils.isEmpty(adItem.getInteractInfo().getUrl())) {
                loadUrl(adItem.getInteractInfo().getUrl());
                pauseWebView();
                setMute(false);
            }
        } else if(smartH5) {
            String url = adItem.getH5Url();
            if(!TextUtils.isEmpty(url)) {
                HashMap<String, String> templateParams = new HashMap<>();
                // The template gets one entry for portrait and a different entry for every other
                // orientation value, landscape or undefined.
                if (DensityUtil2.getOrientation(hostContext)
                        == Configuration.ORIENTATION_PORTRAIT) {
                    templateParams.put(StringDecryptor.decryptString(new byte[]{}, 97), StringDecryptor.decodeString(new byte[]{}, 239));
                } else {
                    templateParams.put(StringDecryptor.decryptString(new byte[]{}, 186), StringDecryptor.decodeString(new byte[]{}, 201));
                }
                url = RequestParams.fillTemplate(url, templateParams);
            }
            // Order matters here: the preload flag is set to 1 and the placeholder loaded before
            // the real template URL.
            if(!TextUtils.isEmpty(url)) {
                setPreloadFlag(1);
                loadPlaceholder();
                loadUrl(url);
            }
        }
    }

    /**
     * Does nothing outside smartH5 mode.
     */
    public void loadPlaceholder() {
        if(smartH5) {
            String url = StringDecryptor.decodeString(new byte[]{}, 232);
            loadUrl(url);
        }
    }

    private void configureWebView(Context context, AdItem adItem) {
        //兼容3.0-4.3
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 209));
            removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 191));
            removeJavascriptInterface(StringDecryptor.decodeString(new byte[]{}, 70));
        }
        // Defaults to 1 and becomes the ad config position when present; DownloadJsBridge hands it
        // to ClickChecker.canClick.
        int source = 1;
        if(adItem != null && adItem.getAdConfig() != null) {
            source = adItem.getAdConfig().getPosition();
        }
        // Interactive mode registers only appJsInterface; smartH5 registers DownloadJsBridge and
        // preloadController; with both flags false no bridge is added.
        if(interactive) {
            addJavascriptInterface(appJsInterface, StringDecryptor.decryptString(new byte[]{}, 46));
        } else if(smartH5) {
            addJavascriptInterface(new DownloadJsBridge(this, source), StringDecryptor.decryptString(new byte[]{}, 181));
            addJavascriptInterface(preloadController, StringDecryptor.decryptString(new byte[]{}, 198));
        }

        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // The last argument is 0 when isClick() is true and 1 otherwise.
                AdReportUtil.reportWebDownload(adItem, posId, isClick() ? 0 : 1);
            }
        });
        setWebViewClient(new LightWebViewClient(context, this, this,
                false, false, adItem) {

            @Override
            public void onPageCommitVisible(final WebView view, String url) {
                // The injected script is built from the ad config's script name and arguments;
                // nothing is injected outside smartH5 or without a config.
                if(smartH5 && adItem != null && adItem.getAdConfig() != null) {
                    String script = ScriptUtil.buildScript(context, adItem.getAdConfig().getScriptName(), adItem.getAdConfig().getScriptArgs());
                    view.evaluateJavascript(script, null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The parent client runs first, so webCallback sees the page only after
                // LightWebViewClient has handled it.
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // General and SSL errors both map to the single onError callback; how the SSL
                // handler is answered is left to LightWebViewClient.
                if (webCallback != null) {
                    webCallback.onError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (webCallback != null) {
                    webCallback.onError();
                }
            }
        });
    }

    private int handleDownload(AdClickInfo clickInfo) {
        // adModel must be set by bindAd first; with no ad bound, this line throws a
        // NullPointerException.
        AdAppInfo appInfo = adModel.getAdAppInfo();
        JumpInfo jumpInfo = adModel.getJumpInfo();
        String traceId = adModel.getTraceId();
        // posId and source are filled in so openDownloadPage below receives them.
        clickInfo.setPosId(posId)
                .setSource(actionSource);
        // A type 1 jump is tried as a deep link first: success returns 1, failure falls back to
        // the download page and returns 2, both without writing downloadResult, which the caller
        // assigns.
        if (jumpInfo != null && 1 == jumpInfo.getType()) {
            JumpResult jumpResult = AdJumpUtil.openDeepLink(hostContext, adModel, backUrlInfo, actionSource);
            if (jumpResult.success) {
                AdReportUtil.reportDeepLink(adModel, 0, 0, "", posId, -1, -1, traceId);
                return 1;
            } else {
                AdJumpUtil.openDownloadPage(getContext(), adModel, clickInfo);
                AdReportUtil.reportDeepLink(adModel, 1, jumpResult.errorCode, jumpResult.errorMessage, posId, -1, -1, traceId);
                return 2;
            }
        } else if (null != appInfo) {
            // Installed app: launch it and report with actionSource as data, result 1; not
            // installed: open the download page, result 2.
            if (AdJumpUtil.isAppInstalled(getContext(), appInfo.getAppPackage())) {
                String data = String.valueOf(actionSource);
                AdEventUtil.reportEvent(adModel, StringDecryptor.decodeString(new byte[]{}, 74), data);
                AdJumpUtil.launchApp(getContext(), appInfo.getAppPackage(), adModel, posId, String.valueOf(sourceType), String.valueOf(actionSource));
                downloadResult = 1;
            } else {
                AdJumpUtil.openDownloadPage(getContext(), adModel, clickInfo);
                downloadResult = 2;
            }
        }
        // When neither branch ran, this returns the caller's -1 unchanged.
        return downloadResult;
    }

    private void reportDownload(AdClickInfo clickInfo, String from) {
        AdItem adItem = adModel;
        // Without a bound ad nothing is reported.
        if(null == adItem) {
            return;
        }
        // All coordinates are -999 because the click comes from the page's JavaScript, not from a
        // touch.
        EventReporter.reportClick(adItem, EventCode.CLICK, -999,
                -999, -999, -999, -999, -999, -999, -999, posId,
                clickInfo.extras);
        // The source is fixed at 1 here, unlike actionSource used elsewhere, and the result comes
        // from the shared downloadResult.
        clickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999)
                .setClickResult(downloadResult)
                .setPosId(posId)
                .setTraceId(adItem.getTraceId())
                .setSource(1);
        int onScreenStatus = AdCheckUtil2.getScreenStatus(hostContext, adItem);
        AdReportUtil.reportClick(adItem, onScreenStatus, clickInfo,
                String.valueOf(AdConfigConstants.DEFAULT_SCENE), false, from);
    }

    private void unregisterFocusListener() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    /**
     * 停止定时回调，并通知页面不可见
     */
    public void pauseWebView(){
        // Removing all callbacks clears anything else posted to mainHandler, not just refreshTask.
        if(interactive) {
            if(mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            notifyVisibilityChanged(false);
        }
    }

    public void resumeWebView(){
        if(interactive) {
            if(mainHandler != null) {
                // Removing first keeps repeated resume calls from stacking several loops; the
                // first tick comes 1000 ms later.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(refreshTask, 1000);
            }
            notifyVisibilityChanged(true);
        }
    }

    public void notifyVisibilityChanged(boolean show){
        // Same JSON-through-loadUrl pattern as setMute, carrying the show flag instead of mute.
        if(interactive) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 142), StringDecryptor.decodeString(new byte[]{}, 87));
                jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 248), show);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String params = jsonObject.toString();
            String url = StringDecryptor.decodeString(new byte[]{}, 52) + params + StringDecryptor.decryptString(new byte[]{}, 135);
            loadUrl(url);
        }
    }

    /**
     * Created in configureWebView with this view and the ad position; it reads adModel, posId and
     * the other fields of the enclosing view directly.
     */
    public final class DownloadJsBridge {
        private CommonWebView webView;
        private int position;

        public DownloadJsBridge(CommonWebView webView, int position) {
            this.webView = webView;
            this.position = position;
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            // Any exception is logged with its message and turned into an empty string, so the
            // page always gets a string.
            try {
                return AdCheckUtil2.getDownloadButtonText(hostContext, adModel);
            } catch (Exception e) {
                String str = StringDecryptor.decryptString(new byte[]{}, 84) + e.getMessage();
                VOpenLog.w(StringDecryptor.decodeString(new byte[]{}, 107), str);
            }
            return "";
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            // Clicks rejected by ClickChecker return before any registration, state change or
            // report.
            if(!ClickChecker.canClick(position, webView)) {
                return;
            }
            AdReporter.register(adModel, actionCallback);
            downloadResult = -1;
            boolean prefetch = AdFlagUtil.shouldPrefetch(adModel);
            AdClickInfo clickInfo = new AdClickInfo()
                    .setPosId(posId)
                    .setSourceType(sourceType)
                    .setSource(actionSource)
                    .setClickView(AdWebView.this);
            // AdClickHandler takes the ad when it can; otherwise handleDownload decides, with
            // prefetch from AdFlagUtil.
            if (AdClickHandler.canHandle(adModel)) {
                downloadResult = AdClickHandler.handle(hostContext, adModel, fromType, clickInfo);
            } else {
                clickInfo.setPrefetch(prefetch);
                downloadResult = handleDownload(clickInfo);
            }
            // This overload always reports ad part 2 and area -1.
            clickInfo.setClickResult(downloadResult)
                    .setArea(-1)
                    .setAdPart(2)
                    .setClickType(ClickType.DOWNLOAD);
            reportDownload(clickInfo, StringDecryptor.decryptString(new byte[]{}, 115));
        }

        @JavascriptInterface
        public void streamDownloadApp(int adPart, boolean reportLinkPart) {
            if(!ClickChecker.canClick(position, webView)) {
                return;
            }
            AdReporter.register(adModel, actionCallback);
            downloadResult = -1;
            AdClickInfo clickInfo = new AdClickInfo()
                    .setPosId(posId)
                    .setSourceType(sourceType)
                    .setSource(actionSource)
                    .setClickView(AdWebView.this);
            if (AdClickHandler.canHandle(adModel)) {
                downloadResult = AdClickHandler.handle(hostContext, adModel, fromType, clickInfo);
            } else {
                clickInfo.setPrefetch(reportLinkPart);
                downloadResult = handleDownload(clickInfo);
            }
            clickInfo.setClickResult(downloadResult)
                    .setClickType(ClickType.DOWNLOAD)
                    .setArea(-1)
                    .setAdPart(adPart);
            reportDownload(clickInfo, StringDecryptor.decryptString(new byte[]{}, 97));
        }
    }
}
