/*
 * Checks that an ad web page's download bridge does nothing until the page has seen a touch, and
 * that afterwards it starts a view intent for the ad's deep link.
 */
package com.vivo.mobilead.unified.base.view.lightweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.vivo.ad.model.AdItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {
    /** The smart H5 page's download button works only after the user touched the page; a deep-link ad then opens its link. */
    @Test
    public void pageDownloadOpensTheDeepLinkOnlyAfterATouch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdWebView page = new AdWebView(activity);
        page.setSmartH5(true);
        page.bindAd(new AdItem(new JSONObject("{\"adId\":\"w1\",\"jumpInfo\":{\"type\":1},\"deepLinkUrl\":\"adapp://page/1\"}")),
                "pos1", null, 1, 0);
        // DownloadJsBridge is an inner class, so it is created through the page instance with the
        // qualified new syntax.
        AdWebView.DownloadJsBridge bridge = page.new DownloadJsBridge(page, 1);

        bridge.streamDownloadApp();
        // Before any touch the call starts no activity, which Robolectric shows as a null next
        // started activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // One down event is enough for the bridge to act on its next call.
        page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bridge.streamDownloadApp();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("adapp://page/1", opened.getDataString());
    }
}
