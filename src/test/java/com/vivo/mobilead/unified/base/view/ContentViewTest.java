/*
 * Loads an end-card page through ContentView and drives its WebView's shadowed clients by hand: an
 * error is reported first, then progress reaches 100. The listener's callbacks are recorded in
 * order, and only the failure may appear.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.mobilead.unified.base.view.lightweb.RewardPanelListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentViewTest {
    /** The end card's H5 page that fails to load is told as failed, not as loaded when its progress ends. */
    @Test
    public void aPageThatFailsIsHeardAsFailedOnly() throws Exception {
        ContentView content = new ContentView(new VafContext(RuntimeEnvironment.getApplication()), null);
        final List<String> heard = new ArrayList<>();
        content.setListener(new RewardPanelListener() {
            @Override
            public void onLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onLoadFailed(String message) {
                heard.add("failed");
            }
        });
        // No page is actually fetched here; the shadowed clients below are called directly to play
        // out a failed load.
        content.load(new AdItem(new JSONObject("{\"h5Url\":\"http://127.0.0.1/card.html\"}")), "s", null, 0, 0);
        WebView page = (WebView) content.getNativeView();
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net error", "http://127.0.0.1/card.html");
        // Progress reaching 100 after an error is the case that must not also be reported as
        // loaded.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals("[failed]", heard.toString());
    }
}
