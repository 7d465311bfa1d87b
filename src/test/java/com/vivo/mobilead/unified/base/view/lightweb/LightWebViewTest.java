/*
 * Loads two ads into a light web view and inspects the web client installed after each load:
 * whether web links are kept from loading follows the ad's webLoadEnabled flag, and an SSL error
 * is cancelled rather than allowed.
 */
package com.vivo.mobilead.unified.base.view.lightweb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LightWebViewTest {
    @Test
    public void adPageKeepsWebLinksToTheAdsSayAndRefusesBadCertificates() throws Exception {
        LightWebView view = new LightWebView(RuntimeEnvironment.getApplication());
        view.loadAd(new AdItem(new JSONObject("{\"webLoadEnabled\":false,\"adInfo\":{\"cookieAllowed\":true}}")), "s");
        WebViewClient client = shadowOf(view).getWebViewClient();
        // With webLoadEnabled false, shouldOverrideUrlLoading returns true, so the view keeps the
        // link from loading.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.test/a"));

        view.loadAd(new AdItem(new JSONObject("{\"webLoadEnabled\":true}")), "s");
        // The client is read again after the second loadAd so the check runs on the client
        // installed for that ad.
        client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.test/a"));

        // Slot 0 records cancel and slot 1 records proceed, so the asserts tell which one the
        // client called; the error argument passed is null.
        final boolean[] cancelled = {false, false};
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }

            @Override
            public void proceed() {
                cancelled[1] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        assertFalse(cancelled[1]);
    }
}
