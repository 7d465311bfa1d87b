/*
 * Exercises the native express ad implementation in two ways: a load with no network answering
 * must reach the listener's failure callback with NativeExpressAD's NO_AD code, and the bid price
 * must stay at -3002 until a loaded ad carries bidding info with a price.
 */
package com.vivo.mobilead.unified.expressad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnifiedNativeExpressAdImplTest {
    /**
     * The shared listener writes the latest failure into this one-slot array, which a test reads
     * after its call.
     */
    private final VivoAdError[] failed = new VivoAdError[1];
    private final UnifiedVivoNativeExpressAdListener listener = new UnifiedVivoNativeExpressAdListener() {
        public void onAdReady(VivoNativeExpressView view) { }
        public void onAdFailed(VivoAdError error) { failed[0] = error; }
        public void onAdShow(VivoNativeExpressView view) { }
        public void onAdClick(VivoNativeExpressView view) { }
        public void onAdClose(VivoNativeExpressView view) { }
    };

    @Test
    public void loadThroughTheAbsentNetworkEndsInItsNoAdError() {
        UnifiedNativeExpressAdImpl ad = new UnifiedNativeExpressAdImpl(RuntimeEnvironment.getApplication(),
                new AdParams.Builder("pos1").build());
        ad.setListener(listener);
        ad.loadAd();
        // Running the main looper's queued tasks lets the posted failure callback be delivered
        // before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.qq.e.ads.nativ.NativeExpressAD.NO_AD, failed[0].getCode());
    }

    @Test
    public void priceOnlyOnceABidLoadedTheAd() throws Exception {
        UnifiedNativeExpressAdImpl ad = new UnifiedNativeExpressAdImpl(RuntimeEnvironment.getApplication(),
                new AdParams.Builder("pos1").build());
        ad.setListener(listener);
        assertEquals(-3002, ad.getPrice());
        // An ad without biddingInfo leaves the price at -3002; only the second ad, whose bid price
        // is 300, changes it.
        ad.onModelLoaded(new AdItem(new JSONObject("{}")), 0);
        assertEquals(-3002, ad.getPrice());
        ad.onModelLoaded(new AdItem(new JSONObject("{\"biddingInfo\":{\"token\":\"t\",\"price\":300}}")), 0);
        assertEquals(300, ad.getPrice());
    }
}
