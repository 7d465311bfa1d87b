/*
 * Binds an ad with one float layer to a float layer view, then fetches at times before, at and
 * after the layer's window, checking the returned layer, the ad view's visibility and the id the
 * listener's first event carries.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatLayerViewTest {

    @Test
    public void layerShowsFromItsStartAndLeavesAtItsExpiry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The only layer is for scene 1 and runs from startTime 2 to expireTime 5.
        AdItem ad = new AdItem(new JSONObject("{\"adId\":\"a\",\"title\":\"T\",\"floatLayers\":["
                + "{\"id\":\"f1\",\"scene\":1,\"startTime\":2,\"expireTime\":5}]}"));
        final List<String> events = new ArrayList<>();
        FloatLayerView view = new FloatLayerView(context);
        view.bind(ad, null, null, new FloatLayerView.FloatLayerListener() {
            public void onSceneChanged(int scene) { }
            public void onStateReport(int shownCount, int state, String adId) { }
            public void onEvent(String event, String adId) { events.add(adId); }
        });
        View adView = new View(context);

        // Time 1 is before the start, so nothing comes back; at 2 a layer is returned and the ad
        // view is hidden; at 6, past the expiry, the fetch returns null and the view is visible
        // again.
        assertNull(view.fetchFloatLayer(1, 1, adView));
        assertNotNull(view.fetchFloatLayer(2, 1, adView));
        assertEquals(View.GONE, adView.getVisibility());
        assertNull(view.fetchFloatLayer(6, 1, adView));
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("f1", events.get(0));
    }
}
