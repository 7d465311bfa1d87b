package com.fenrofen.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.yx.mtrzdy.vivo.R;

import java.util.Collections;
import java.util.Map;

import app.core.codec.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Opened with a page's address (the hidden extra keys are all the same empty key here, so the address is also
     * its title and type): it loads the page (Robolectric's WebView records the load and fetches nothing); the page's file chooser gets the picked file, its JS bridge sets the
     * result, and a download asks first (again after a prompt closed with the back key), then stops in DownloadTaskManager on a hidden file-name separator.
     */
    @Test
    public void loadsThePageAndServesIt() {
        String url = "http://127.0.0.1/page.html";
        WebViewActivity page = open(url);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        assertEquals(url, ((TextView) page.findViewById(R.id.hrv)).getText().toString());
        View loading = page.findViewById(R.id.ehq);
        assertEquals(loading.getWidth(), loading.getHeight());

        Uri[][] picked = new Uri[1][];
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, uris -> picked[0] = uris, null);
        assertEquals(0x9001, shadowOf(page).getNextStartedActivityForResult().requestCode);
        Uri file = Uri.parse("content://files/1");
        page.onActivityResult(0x9001, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);

        page.new JsBridge().giveReward("5");
        assertEquals(2, shadowOf(page).getResultCode());
        assertEquals("5", shadowOf(page).getResultIntent().getStringExtra(StringDecryptor.decode(new byte[]{}, 211)));

        android.webkit.DownloadListener downloads = shadowOf(page.webView).getDownloadListener();
        downloads.onDownloadStart(url + "/game.apk", "", "", "", 0);
        AlertDialog closed = (AlertDialog) ShadowDialog.getLatestDialog();
        closed.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart(url + "/game.apk", "", "", "", 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame("a prompt closed with the back key asks again", closed, ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertThrows(StringIndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** A picture or script of the page that fails to load leaves the page shown. */
    @Test
    public void aFailedPartOfThePageKeepsThePage() {
        String url = "http://127.0.0.1/page.html";
        WebViewActivity page = open(url);
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, subresource(url + "/a.png"), null);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    }

    /** The screen opened with the page's address. */
    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(StringDecryptor.decode(new byte[]{}, 97), url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** A request of the page for one of its parts (a picture, a script), not for the page itself. */
    public static WebResourceRequest subresource(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
