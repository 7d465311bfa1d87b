/*
 * Shows a web page inside the host activity and lets pages whose URL passes isUrlAllowed call back
 * into the SDK through a JavaScript bridge for login, payment, cookies and process control. onInit
 * builds the views, configures the WebView and its clients, reads the exit mode and auto-kill flag
 * from the page parameters, then calls loadUrl, which attaches the bridge only when the first URL
 * passes the check. In-page navigation keeps the volatile currentUrl up to date, and every bridge
 * method except close re-checks that URL before acting. The exitMode, loginPending and
 * historyClearPending fields carry state from bridge calls to later callbacks, and onDestroy uses
 * them to report a cancelled login or finish a payment.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.info.PluginCache;
import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.core.AccountCookieManager;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseUiPage;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.core.codec.StringDecryptor;

//WebView窗口
public class WebViewPage extends BaseUiPage {
    private ProgressBar progressBar;
    private WebView webView;
    private TextView errorView;
    /**
     * Last URL passed to webView.loadUrl by loadUrl, with its extra parameter appended;
     * onVivoAccountLogout reports it again after a logout.
     */
    private String url;
    /**
     * Volatile because navigation callbacks write it on the UI thread while bridge methods, which
     * the WebView calls on its own background thread, read it for their URL check.
     */
    private volatile String currentUrl;

    /**
     * Stays -1 when the parameter is missing or not a number, and then onPageClosed reports
     * nothing.
     */
    private int exitMode = -1; //关闭窗口的出口标识,1:支付退出,0:登录退出
    /**
     * Set as soon as a login call passes the URL check, so that closing the page afterwards does
     * not also dispatch the failed-login result in onPageClosed.
     */
    private boolean loginPending;

    /**
     * Set by clearHistory with a nonzero argument and consumed by the next doUpdateVisitedHistory,
     * so the clear happens after the coming navigation is recorded.
     */
    private boolean historyClearPending;
    /**
     * 退出窗口之后：杀死进程
     */
    private boolean killOnExit = false;
    /**
     * Must run before configureWebView, which uses the webView created here. Later children of the
     * RelativeLayout draw above earlier ones, so the hidden error text covers the WebView and the
     * progress bar sits on top of both.
     */
    private void initLayout() {

        //修复键盘上移效果：
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout mainLayout = new RelativeLayout(activity);
        webView = new WebView(activity);
        mainLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.errorView = new TextView(activity);
        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        errorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(this.errorView, errorParams);
        this.errorView.setText(StringDecryptor.decryptString(new byte[]{}, 228));
        this.errorView.setBackgroundColor(Color.WHITE);
        this.errorView.setGravity(Gravity.CENTER);
        this.errorView.setVisibility(View.GONE);

        // While the error text is visible, every touch is consumed and lifting the finger hides it
        // and reloads; otherwise false is returned so the WebView handles touches as usual.
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (errorView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    errorView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }
                }
                return true;

            }
        });

        // A 2 dp horizontal bar at the top, sized with dip2px so its height scales with screen
        // density.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 2.0f));
        mainLayout.addView(progressBar, params);
        activity.setContentView(mainLayout);
    }

    private void configureWebView() {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecryptor.decryptString(new byte[]{}, 167));
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);

        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        // This later call replaces the LOAD_DEFAULT set above, so the WebView loads pages without
        // using its cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Removes three interface names from the WebView before any page loads; the names come
        // from StringDecryptor at run time.
        webView.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 79));
        webView.removeJavascriptInterface(StringDecryptor.decodeString(new byte[]{}, 206));
        webView.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 90));


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing here, after the new entry is recorded, leaves the page just reached as
                // the only history entry, so back navigation cannot return to pages before it.
                if (historyClearPending && webView != null) {
                    historyClearPending = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(StringDecryptor.decodeString(new byte[]{}, 200), StringDecryptor.decodeString(new byte[]{}, 46) + url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures are handled: a fixed URL replaces the page and the
                // error text is shown until the user taps to reload. Failures of images or scripts
                // are ignored.
                if (!request.isForMainFrame()) {
                    return;
                }
                view.loadUrl(StringDecryptor.decryptString(new byte[]{}, 104));
                errorView.setVisibility(View.VISIBLE);
            }

            // For http and https links, currentUrl is set before the allow check so bridge calls
            // from the new page are judged against it. An unaccepted link returns false and the
            // WebView loads it itself. An accepted link is loaded here, with a header built from
            // the current page URL when there is one, and true is returned. Any other scheme is
            // handed to an activity through an Intent and true is returned, so the WebView never
            // loads it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                boolean returnResult = false;
                if (s == null) {
                    return false;
                }
                LOG.d(StringDecryptor.decodeString(new byte[]{}, 80), StringDecryptor.decodeString(new byte[]{}, 182) + s);
                if (URLUtil.isNetworkUrl(s)) {
                    currentUrl = s;
                    if (!com.vivo.unionsdk.u.UrlWhitelist.isTrusted(s)) {
                        LOG.e(StringDecryptor.decodeString(new byte[]{}, 220), StringDecryptor.decryptString(new byte[]{}, 64));
                        return false;
                    }
                    String u = webView.getUrl();
                    LOG.d(StringDecryptor.decodeString(new byte[]{}, 4), StringDecryptor.decryptString(new byte[]{}, 78) + u);
                    // An empty current URL, as on the first navigation, leaves no page to name in
                    // the header, so the link is loaded without it.
                    if (TextUtils.isEmpty(u)) {
                        webView.loadUrl(s);
                    } else {
                        HashMap<String, String> params = new HashMap<String, String>();
                        try {
                            // If building the header or loading with headers throws, the plain
                            // load below still performs the navigation.
                            String referer = UrlHelpers.getPureUrl(webView.getUrl());
                            params.put(StringDecryptor.decodeString(new byte[]{}, 254), referer);
                            webView.loadUrl(s, params);
                        } catch (Exception  e) {
                            LOG.d(StringDecryptor.decryptString(new byte[]{}, 144), StringDecryptor.decodeString(new byte[]{}, 30), e);
                            webView.loadUrl(s);
                        }

                    }
                    returnResult = true;
                } else {
                   
                    // Intent action for non-network links; if no activity can handle it, the
                    // exception is only logged.
                    String scheme = StringDecryptor.decodeString(new byte[]{}, 203);
                    try {
                        Uri uri = Uri.parse(s);
                        Intent intent = new Intent(scheme, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        LOG.d(StringDecryptor.decryptString(new byte[]{}, 138), msg);
                    }
                    //客户端处理
                    returnResult = true;
                }
                return returnResult;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, which moves the horizontal bar.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        // Downloads are sent to the external browser. If the download URL is the page now shown,
        // goBack moves the WebView off it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Helpers.openByBrowser(activity,url);
                if(TextUtils.equals(url,webView.getUrl())){
                    webView.goBack();
                }
            }
        });
    }

    public WebViewPage(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    /**
     * Rejects empty URLs, non-http(s) URLs and URLs with user info. The host must also not contain
     * one fixed substring and must equal a scope or end in "." plus a scope. Example: host
     * "pay.portal.example" becomes ".pay.portal.example", which ends with ".portal.example" and
     * passes, while "xportal.example" becomes ".xportal.example" and fails.
     */
    private boolean isUrlAllowed(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        final boolean isNetworkUrl = URLUtil.isNetworkUrl(url);
        if (!isNetworkUrl) {
            return false;
        }

        // A leading dot is added to each scope when matching, so only whole host labels match.
        final String[] scopes = new String[]{
                "portal.example",
                StringDecryptor.decryptString(new byte[]{0x36, -0x28, -0x2F, 0x66, -0x18, -0x2A, 0x64, 0x55, 0x0A}, 254)
        };

        Uri uri = Uri.parse(url);

        final String userInfo = uri.getUserInfo();
        if (userInfo != null) {
            return false;
        }

        String host = uri.getHost();
        LOG.d(StringDecryptor.decodeString(new byte[]{}, 34), StringDecryptor.decodeString(new byte[]{}, 110) + host);
        // Any host containing this substring is rejected before the scopes are tried.
        if (!host.contains(StringDecryptor.decodeString(new byte[]{}, 140))) {
            for (String scope : scopes) {
                if (("." + host).endsWith(scope.startsWith(".") ? scope : "." + scope)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Added under one interface name by loadUrl and called from page JavaScript. Each method
     * except close checks currentUrl first, and each guarded method catches any Throwable and
     * reports it to StabilityMonitor instead of letting it reach the WebView.
     */
    public class JsBridge {


        @JavascriptInterface
        public void onPayResult(int resultCode, String payInfo, String signature) {

            try {
                if (!isUrlAllowed(currentUrl)) {
                    return;
                }

                // Passes the code, pay info and signature from the page to PayManager as they are.
                PayManager.getInstance().setPayResult(resultCode, payInfo, signature);

            } catch (Throwable tr) {
                    StabilityMonitor.getInstance().reportException(tr, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!isUrlAllowed(currentUrl)) {
                    // The page gets "" both when the URL is refused and when the lookup throws.
                    return "";
                }
               return UnionSdkManager.getInstance().getRealNameStatus2();
            } catch (Throwable tr) {
                StabilityMonitor.getInstance().reportException(tr, true);
            }
            return "";
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isUrlAllowed(currentUrl)) {
                    return;
                }
                // Ends the whole app process, not just this page.
                Helpers.killCurrentProcess();
            } catch (Throwable tr) {
                    StabilityMonitor.getInstance().reportException(tr, true);
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void doAntiAddiction(String type, boolean isWhiteProject) {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 186), StringDecryptor.decryptString(new byte[]{}, 2));
            try {
                if (!isUrlAllowed(currentUrl)) {
                    return;
                }
                // The application context is passed, not the activity.
                AntiAddictionManager.getInstance().doAntiAddiction((activity.getApplicationContext()), type, isWhiteProject);
            } catch (Throwable tr) {
                StabilityMonitor.getInstance().reportException(tr, true);
            }
        }


        @SuppressWarnings("unused")
        @JavascriptInterface
        public void close() {
            // Has no URL check, so any page loaded with the bridge attached can close the page.
            closePage();
        }

        /*登录成功之后，添加登录参数信息*/
        @JavascriptInterface
        public void addAccountSecretParam(String params) {
            try {
                if (!isUrlAllowed(currentUrl)) {
                    return;
                }
                // Hands the raw parameter string from the page to CookieHelper.
                CookieHelper.loadLoginCookies(activity,params);
            } catch (Throwable tr) {
                StabilityMonitor.getInstance().reportException(tr, true);
            }
        }

        /*登出SDK webview，清cookie*/
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 9), StringDecryptor.decryptString(new byte[]{}, 110));
                if (!isUrlAllowed(currentUrl)) {
                    return;
                }
                CookieHelper.clearAllCookies();
            } catch (Throwable tr) {
                StabilityMonitor.getInstance().reportException(tr, true);
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void clearHistory(int closeWebView) {
            try {
                if (!isUrlAllowed(currentUrl)) {
                    return;
                }
                // Zero clears at once, posted to the UI thread because bridge calls run on a
                // background thread. Any other value defers the clear to the next history update.
                if (closeWebView == 0) {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        });
                    }

                } else {
                    historyClearPending = true;
                }
            } catch (Throwable tr) {
                StabilityMonitor.getInstance().reportException(tr, true);
            }
        }


        @JavascriptInterface
        public void onVivoAccountLogin(final String data) {
            try {

                if (!isUrlAllowed(currentUrl)) {
                    return;
                }

                // Set before parsing, so even if parsing throws below, closing the page will not
                // report a failed login.
                loginPending = true;

                final String cookie = CookieHelper.getCookie2(data);
                final RequestParams params = CookieHelper.parsePluginInfo(data);
                AccountManager.getInstance().setAccountInfo(params);
                PluginCache.getInstance().register(gamePackage, params, null);

                // On the UI thread: dispatch a success result with code 0, pass the raw data to
                // PayManager as config, then close the page.
                ThreadUtils.runOnUiThread(new SafetyTask(){

                    @Override
                    public void doTask() {
                        AccountManager.getInstance().dispatchAccountResult(0,params,-1);
                        PayManager.getInstance().setConfig(data);
                        closePage();
                    }
                });

                // Saving the account and cookie runs on a worker thread and may finish before or
                // after the UI task above.
                ThreadUtils.runOnWorkerThread(new SafetyTask(){
                    @Override
                    public void doTask() {
                        AccountCookieManager.getInstance(activity).saveAccount(params,cookie);
                    }
                });

            } catch (Throwable tr) {
                StabilityMonitor.getInstance().reportException(tr, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int logout) {
            try {
                if (!isUrlAllowed(currentUrl)) {
                    return;
                }
                // Only 1 logs out. clearAllCookie re-checks the URL itself, then the last loaded
                // url is reported again.
                if (logout == 1) {
                    clearAllCookie();
                    if (webView != null) {
                        CookieHelper.reportWebPageInfo(activity, url);
                    }
                }
            } catch (Throwable tr) {
                StabilityMonitor.getInstance().reportException(tr, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String data, String json) {
            try {
                if (!isUrlAllowed(currentUrl)) {
                    return;
                }
                String tag = StringDecryptor.decryptString(new byte[]{}, 67);
                LOG.d(tag, StringDecryptor.decodeString(new byte[]{}, 120) + data + StringDecryptor.decryptString(new byte[]{}, 118) + json);
                // Logs both arguments, then resumes the payment flow through PayManager with this
                // activity.
                PayManager.getInstance().onResume(activity);
            } catch (Throwable tr) {
                StabilityMonitor.getInstance().reportException(tr, true);
            }

        }
    }


    @Override
    public void onInit() {
        super.onInit();
        // requestWindowFeature must run before setContentView, which initLayout calls.
        // configureWebView needs the WebView from initLayout, and loading comes last so clients
        // and bridge are in place for the first page.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initLayout();
        configureWebView();
        parseExitMode(params.get(StringDecryptor.decodeString(new byte[]{}, 68)));
        loadUrl(params.get(StringDecryptor.decodeString(new byte[]{}, 210)));

        /*自动退出进程*/
        if(!TextUtils.isEmpty(params.get(StringDecryptor.decodeString(new byte[]{}, 195)))){
            // Boolean.parseBoolean gives true only for "true", ignoring case; any other value, or
            // null, gives false.
            killOnExit =Boolean.parseBoolean(params.get(StringDecryptor.decodeString(new byte[]{}, 2)));
        }
    }


    // region LifeCycle Callback

    @Override
    public boolean onBackPressed() {
        // Back steps through WebView history first. Only when none is left does killOnExit end the
        // process, before the base class handles the press.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if(killOnExit){
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The result is reported before the WebView is torn down. It is detached from its parent
        // before destroy, and set to null so the null checks in other callbacks skip it.
        onPageClosed();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void forcePortrait() {
        try {
            // Orientation is set only when it differs; a failure is logged and ignored.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception ex) {
            LOG.e(StringDecryptor.decodeString(new byte[]{}, 79), StringDecryptor.decryptString(new byte[]{}, 34) + ex.getMessage());
        }
    }

    // endregion

    private void onPageClosed() {
        // Exit mode 0 with no login reported dispatches result code 1 with no account. Exit mode 1
        // finishes a payment only while one is still running. Any other mode does nothing.
        if (exitMode == 0) {
            if (!loginPending) {
                AccountManager.getInstance().dispatchAccountResult(1,null,-1);
            }
        } else if (exitMode == 1 && PayManager.getInstance().isPaying()) {
            PayManager.getInstance().finishPay(activity);
        }
    }


    // region Helpers

    private void parseExitMode(String param) {
        try {
            if (!TextUtils.isEmpty(param)) {
                // A non-numeric value such as "abc" throws NumberFormatException, which is logged,
                // and exitMode keeps -1.
                exitMode = Integer.valueOf(param);
            }
        } catch (NumberFormatException e) {
            String errMsg = e.toString();
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 103), errMsg);
        }
    }

    /**
     * An empty URL is ignored. A URL that fails isUrlAllowed removes one interface name and is not
     * loaded. An accepted URL gets the bridge before loading, so the first page can already use
     * it. One fixed parameter is appended, and the result is reported, stored in both url and
     * currentUrl, then loaded.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isUrlAllowed(url)) {
            if (webView !=null){
                webView.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 76));
            }
            return;
        }
        if (webView != null){
            webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decryptString(new byte[]{}, 82));
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decodeString(new byte[]{}, 66), StringDecryptor.decodeString(new byte[]{}, 180));
            this.url = UrlHelpers.appendParams(url, params);
            CookieHelper.reportWebPageInfo(activity, this.url);
            currentUrl = this.url;
            webView.loadUrl(this.url);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527) {
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
                switch (grantResult) {
                    case PackageManager.PERMISSION_DENIED:
                    case PackageManager.PERMISSION_GRANTED:
                        break;
                }
            }
        }
    }
}
