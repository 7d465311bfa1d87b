/*
 * Shows one page in a WebView, either from bundled HTML chosen by the launching intent's type
 * extra or from the intent's URL; if neither is available it shows a toast and finishes. onCreate
 * configures WebSettings, zoom, text zoom and orientation from the extras. It attaches PageClient,
 * ChromeClient, DownloadHandler and JsBridge only when no bundled content was loaded. These
 * clients share loadingView, overlayLayout and errorState: a page error sets errorState to 1 and
 * shows the overlay, and tapping titleView resets the state and reloads the URL. File picks travel
 * from ChromeClient through openFileChooser to onActivityResult by way of fileCallback, while
 * JsBridge and onFreegetButtonClick report to the caller through result codes 2 and 3.
 */
package com.fenrofen.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.mtrzdy.vivo.R;

import java.math.BigDecimal;
import java.util.List;

import app.core.codec.StringDecryptor;
import app.download.work.DownloadTaskManager;
import app.util.AssetLoader;
import app.util.ConfigLoader;
import app.util.LogUtils;
import app.util.PayloadEncoder;
import app.core.SdkManager;
import app.share.model.ShareItem;

public class WebViewActivity extends Activity {

    public WebView webView;
    public RelativeLayout overlayLayout;
    public TextView titleView;
    public View loadingView = null;
    /**
     * 0 means no load error. The onReceivedError callbacks set it to 1, onPageFinished reads it to
     * keep the overlay visible, and only the titleView retry resets it to 0.
     */
    public int errorState = 0;
    /**
     * Holds the WebView's pending file-chooser callback between onShowFileChooser and
     * onActivityResult. It is cleared once answered, so each callback gets exactly one value.
     */
    public ValueCallback<Uri[]> fileCallback;
    /**
     * Latest page progress (0 to 100) as reported to ChromeClient.onProgressChanged.
     */
    public int progress;
    /**
     * Bundled page text. When it stays empty, onCreate takes the URL path and attaches the clients
     * and the JS bridge.
     */
    public String htmlContent = "";

    /**
     * Builds the intent's action, category and MIME type from StringDecryptor strings and wraps it
     * in a system chooser. Request code 0x9001 is what onActivityResult matches to route the pick
     * back to fileCallback.
     */
    public final void openFileChooser() {
        Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 215));
        intent.addCategory(StringDecryptor.decode(new byte[]{}, 134));
        intent.setType(StringDecryptor.decryptString(new byte[]{}, 30));
        startActivityForResult(Intent.createChooser(intent, StringDecryptor.decode(new byte[]{}, 161)), 0x9001);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        String msg = StringDecryptor.decryptString(new byte[]{}, 126) + reqCode + StringDecryptor.decode(new byte[]{}, 39);
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 34), msg);
        if (resCode == RESULT_OK) {
            if (reqCode == 0x9001 && fileCallback != null) {
                // A null result intent still answers the callback, with a one-element array
                // holding null rather than a null array.
                Uri uri = (data == null) ? null : data.getData();
                Uri[] result = new Uri[]{uri};
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else if (resCode == RESULT_CANCELED) {
            if (fileCallback == null) {
                return;
            }
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes straight away instead of stepping back through WebView history, so the back key
        // (through onKeyDown), the close button and JsBridge.goback all leave the activity.
        finish();
    }

    /**
     * Goes through onBackPressed so the close button and the back key share one exit path.
     */
    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.d7r);
        loadingView = findViewById(R.id.ehq);
        overlayLayout = findViewById(R.id.idw);
        titleView = findViewById(R.id.vla);
        // The overlay starts hidden and appears only after a load error.
        overlayLayout.setVisibility(View.GONE);
        TextView copyrightText = findViewById(R.id.zyu);
        if (copyrightText != null) {
            String lang = getResources().getConfiguration().locale.getLanguage();
            if (!lang.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 57))) {
                copyrightText.setText(StringDecryptor.decode(new byte[]{}, 123));
            }
        }
        webView = findViewById(R.id.ix4);
        WebSettings webSettings = webView.getSettings();
        // Enables JavaScript and DOM storage. File URLs may not read other files or cross origins,
        // mixed content is blocked from Lollipop on, and Safe Browsing is turned on from Oreo.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        Intent intent = getIntent();
        // Each of url, type and title may be null. Later branches test each one separately.
        String url = intent.getStringExtra(StringDecryptor.decode(new byte[]{}, 97));
        String type = intent.getStringExtra(StringDecryptor.decryptString(new byte[]{}, 195));
        String title = intent.getStringExtra(StringDecryptor.decryptString(new byte[]{}, 170));
        // One type value locks the screen to portrait. Any exception from setRequestedOrientation
        // is swallowed so onCreate keeps going.
        if (type != null && type.equals(StringDecryptor.decode(new byte[]{}, 56))) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception ex) {
            }
        }
        // Built-in zoom is on only when the title equals one of two fixed strings. An empty title
        // or any other title turns it off.
        if (TextUtils.isEmpty(title) ||
                (!title.equals(StringDecryptor.decryptString(new byte[]{}, 165)) &&
                        !title.equals(StringDecryptor.decode(new byte[]{}, 56)))) {
            webSettings.setBuiltInZoomControls(false);
        } else {
            webSettings.setBuiltInZoomControls(true);
        }
        Configuration config = getResources().getConfiguration();
        // The first two tests reduce to a portrait check. Text zoom then scales with screen width
        // against 860 px, capped at 1.0. For example, 720 px gives 0.837, rounded to 0.84, so zoom
        // is 193; 1080 px gives 1.26, capped to 1.0, so zoom is 230.
        if (config.orientation != Configuration.ORIENTATION_LANDSCAPE &&
                config.orientation == Configuration.ORIENTATION_PORTRAIT &&
                !TextUtils.isEmpty(title) &&
                title.equals(StringDecryptor.decode(new byte[]{}, 189))) {
            float width = getResources().getDisplayMetrics().widthPixels;
            double scale = Math.min(new BigDecimal(width / 860f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), 1.0);
            webSettings.setTextZoom((int) (230.0 * scale));
        }
        // Reset before the try block so a failure anywhere inside leaves the URL path in effect.
        htmlContent = "";
        // Bundled page content selected by the type extra; unless the load mode is 3 it is stored double-encoded
        try {
            String assetKey;
            // Only two type values map to a config key. Any other type, or a null type, leaves the
            // key empty and no asset is read.
            if (TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 2), type)) {
                assetKey = StringDecryptor.decryptString(new byte[]{}, 48);
            } else if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 23), type)) {
                assetKey = StringDecryptor.decode(new byte[]{}, 177);
            } else {
                assetKey = "";
            }
            String tag = StringDecryptor.decryptString(new byte[]{}, 118);
            LogUtils.info(tag, StringDecryptor.decryptString(new byte[]{}, 118) + assetKey);
            if (!TextUtils.isEmpty(assetKey)) {
                // ConfigLoader turns the key into an asset name, AssetLoader reads it through the
                // SdkManager context, and only the first returned entry is used.
                String assetName = ConfigLoader.getInstance(this).getValue(assetKey);
                LogUtils.info(StringDecryptor.decode(new byte[]{}, 201), StringDecryptor.decryptString(new byte[]{}, 125) + assetName);
                List<String> contents = AssetLoader.loadResources(SdkManager.instance().getContext(), "", assetName);
                if (contents != null && contents.size() > 0) {
                    htmlContent = contents.get(0);
                    if (AssetLoader.getLoadMode() != 3) {
                        htmlContent = PayloadEncoder.decode(PayloadEncoder.decode(contents.get(0)));
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        String htmlLen = StringDecryptor.decryptString(new byte[]{}, 229) + htmlContent.length();
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 104), htmlLen);
        // Bundled HTML takes priority over the URL. The spinner is hidden here because no
        // PageClient is attached for bundled content, so no onPageFinished would hide it later.
        if (!TextUtils.isEmpty(htmlContent)) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Empty base URL and null history URL. The MIME type and encoding come from
            // StringDecryptor.
            webView.loadDataWithBaseURL("", htmlContent,
                    StringDecryptor.decode(new byte[]{}, 153),
                    StringDecryptor.decryptString(new byte[]{}, 147),
                    null);
        } else if (url != null) {
            webView.loadUrl(url);
        } else {
            // With no content and no URL, a short toast (duration 0 is LENGTH_SHORT), worded by
            // device language, is shown before finishing. finish() does not return, so the rest of
            // onCreate still runs.
            Configuration cfg = getResources().getConfiguration();
            String lang = cfg.locale.getLanguage();
            int duration = 0;
            String toastText = lang.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 230))
                    ? StringDecryptor.decode(new byte[]{}, 57)
                    : StringDecryptor.decode(new byte[]{}, 204);
            Toast.makeText(this, toastText, duration).show();
            finish();
        }
        String urlMsg = StringDecryptor.decode(new byte[]{}, 73) + url;
        LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 215), urlMsg);
        // Tapping the title acts as a retry. It fades the view in over 300 ms, hides the overlay,
        // clears errorState and reloads the URL. For bundled content with no URL it only hides the
        // overlay.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f)
                        .setDuration(300)
                        .start();
                if (webView != null) {
                    overlayLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });
        // Clients and the bridge are attached only for URL loads. Bundled HTML runs with the
        // default clients and cannot call giveReward or jumpTo.
        if (TextUtils.isEmpty(htmlContent)) {
            webView.setWebViewClient(new PageClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decode(new byte[]{}, 216));
        }
        // The title extra fills the header. ChromeClient.onReceivedTitle overwrites it only when
        // its intent extra is empty.
        if (title != null) {
            ((TextView) findViewById(R.id.hrv)).setText(title);
        }
        // Any non-null type removes the close button, if it is found, and stretches webView to
        // fill its parent below R.id.hap with zero margins.
        if (type != null) {
            ImageButton closeBtn = findViewById(R.id.ej_);
            if (closeBtn != null) {
                ViewGroup parent = (ViewGroup) closeBtn.getParent();
                if (parent != null) {
                    parent.removeView(closeBtn);
                }
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.hap);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    /**
     * Reports result code 2 with no data, the same code giveReward sets together with an amount
     * extra.
     */
    public void onFreegetButtonClick(View v) {
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. It is consumed so the key exits through onBackPressed
        // instead of reaching the default handling.
        if (keyCode == 4) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class ChromeClient extends WebChromeClient {
        public ChromeClient() {
        }

        /**
         * Replaces the page's alert() with a native dialog. result.confirm() is called right away,
         * so the script continues without waiting for the button.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtils.debug(StringDecryptor.decode(new byte[]{}, 41),
                    StringDecryptor.decode(new byte[]{}, 209) + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecryptor.decode(new byte[]{}, 34);
            String btnText = StringDecryptor.decode(new byte[]{}, 247);
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 142))) {
                title = StringDecryptor.decode(new byte[]{}, 175);
                btnText = StringDecryptor.decryptString(new byte[]{}, 81);
            }
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(btnText, null);
            // Returning true swallows every key, including back. Together with
            // setCancelable(false), only the positive button closes the dialog.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    LogUtils.verbose(StringDecryptor.decode(new byte[]{}, 238),
                            StringDecryptor.decode(new byte[]{}, 214) + keyCode + StringDecryptor.decode(new byte[]{}, 208) + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.debug(StringDecryptor.decode(new byte[]{}, 59),
                    StringDecryptor.decode(new byte[]{}, 174) + newProgress);
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String newTitle) {
            super.onReceivedTitle(view, newTitle);
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 196),
                    StringDecryptor.decryptString(new byte[]{}, 155) + newTitle);
            // Reads the title extra and writes the page title into the header only when that extra
            // is missing or empty.
            String existingTitle = getIntent().getStringExtra(StringDecryptor.decryptString(new byte[]{}, 60));
            TextView titleText = findViewById(R.id.hrv);
            if (existingTitle == null || existingTitle.length() == 0) {
                titleText.setText(newTitle);
            }
        }

        /**
         * Stores the callback for onActivityResult and returns true, telling WebView the callback
         * will be answered. fileChooserParams is ignored in favour of openFileChooser's fixed
         * type.
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 227),
                    StringDecryptor.decryptString(new byte[]{}, 197));
            fileCallback = filePathCallback;
            WebViewActivity.this.openFileChooser();
            return true;
        }
    }

    public class PageClient extends WebViewClient {
        public PageClient() {
        }

        /**
         * An error makes onReceivedError load a follow-up URL, whose onPageStarted hides the
         * overlay. Checking errorState here shows it again once that load finishes.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.debug(StringDecryptor.decode(new byte[]{}, 230),
                    StringDecryptor.decryptString(new byte[]{}, 180));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (errorState == 1 && overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Each new load hides the overlay and shows the spinner until onPageFinished or an error.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.debug(StringDecryptor.decode(new byte[]{}, 139),
                    StringDecryptor.decode(new byte[]{}, 117));
            overlayLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Older callback, used for every failure it reports. It marks the error, hides the
         * spinner, loads two URLs built from StringDecryptor strings and shows the retry overlay.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 210),
                    StringDecryptor.decode(new byte[]{}, 208) + description);
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecryptor.decode(new byte[]{}, 235));
                webView.loadUrl(StringDecryptor.decryptString(new byte[]{}, 224) +
                        StringDecryptor.decryptString(new byte[]{}, 120));
            }
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 32),
                    StringDecryptor.decryptString(new byte[]{}, 110) + error);
            // Subresource failures such as an image or script are ignored, so only a failed main
            // document counts as a page error.
            if (!request.isForMainFrame()) {
                return;
            }
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecryptor.decryptString(new byte[]{}, 21));
                webView.loadUrl(StringDecryptor.decryptString(new byte[]{}, 104) +
                        StringDecryptor.decode(new byte[]{}, 92));
            }
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The two prefixes checked below stay inside the WebView (return false). Any other URL
         * goes to an external Intent whose action comes from StringDecryptor.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 66),
                    StringDecryptor.decryptString(new byte[]{}, 241));
            overlayLayout.setVisibility(View.GONE);
            if (url.startsWith(StringDecryptor.decode(new byte[]{}, 121)) ||
                    url.startsWith(StringDecryptor.decryptString(new byte[]{}, 51))) {
                return false;
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 174), uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * Methods here are callable from page JavaScript under the name registered in onCreate.
     * setResult only records a result for when the activity finishes, so the last call wins; for
     * example, giveReward followed by jumpTo returns code 3.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String rewardAmount) {
            Intent result = new Intent();
            result.putExtra(StringDecryptor.decode(new byte[]{}, 211), rewardAmount);
            setResult(2, result);
        }

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String url) {
            Intent result = new Intent();
            result.putExtra(StringDecryptor.decode(new byte[]{}, 247), url);
            setResult(3, result);
        }
    }

    public class DownloadHandler implements DownloadListener {
        /**
         * Non-null while a download prompt is showing, which stops a second prompt from stacking
         * on top.
         */
        public Dialog dialog;
        /**
         * Updated on every download request, even while a prompt is open, so confirming downloads
         * the most recent URL.
         */
        public String pendingUrl;

        public DownloadHandler() {
        }

        /**
         * Of the ShareItem fields, only url and body are read again. The task is built from the
         * URL, keyed by the language-dependent body, and given a header ending in the current time
         * in milliseconds before it is queued.
         */
        public final void beginDownload(String url) {
            ShareItem item = new ShareItem();
            item.sequence = 0;
            item.flags = 0;
            item.count = 1;
            item.body = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 13))
                    ? StringDecryptor.decryptString(new byte[]{}, 209)
                    : StringDecryptor.decryptString(new byte[]{}, 37);
            item.url = url;
            item.priority = 0;
            DownloadTaskManager manager = DownloadTaskManager.getInstance(WebViewActivity.this);
            DownloadTaskManager.TaskInfo task = new DownloadTaskManager.TaskInfo(item.url);
            task.setTaskKey(item.body);
            task.setCustomHeader(StringDecryptor.decryptString(new byte[]{}, 197) + System.currentTimeMillis());
            manager.addTask(task);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            promptDownload(url);
        }

        public final void promptDownload(final String url) {
            pendingUrl = url;
            if (dialog == null) {
                String title = StringDecryptor.decryptString(new byte[]{}, 179);
                String msg = StringDecryptor.decryptString(new byte[]{}, 34);
                String okText = StringDecryptor.decode(new byte[]{}, 216);
                String cancelText = StringDecryptor.decode(new byte[]{}, 250);
                String langCode = StringDecryptor.decryptString(new byte[]{}, 152);
                // Title, message and button texts switch together when the device language differs
                // from one fixed code.
                boolean sameLanguage = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(langCode);
                if (!sameLanguage) {
                    title = StringDecryptor.decode(new byte[]{}, 245);
                    msg = StringDecryptor.decode(new byte[]{}, 162);
                    okText = StringDecryptor.decode(new byte[]{}, 215);
                    cancelText = StringDecryptor.decryptString(new byte[]{}, 207);
                }
                dialog = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                beginDownload(pendingUrl);
                                // Each dialog exit (confirm, cancel button, back-key cancel)
                                // clears the field, so the next download can open a new prompt.
                                dialog = null;
                            }
                        })
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                dialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface d) {
                                dialog = null;
                            }
                        })
                        .show();
                // Applied after show(). Touching outside no longer dismisses the prompt, but the
                // back key still cancels it through onCancel.
                dialog.setCanceledOnTouchOutside(false);
            }
        }
    }
}
