package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.model.RequestUrls;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An interstitial ad load as the game's interstitial controller makes it: it goes through the ad list
 * request, which this build refuses before the network (its signing keys are hidden strings), so the
 * listener hears the request's error and the local stand-in of the ad server is never asked.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoInterstitialAdTest {
    @Test
    public void loadReportsTheRequestErrorToTheListener() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
        });
        server.start();
        try {
            RequestUrls.AD_LIST_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final int[] code = {0};
            new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("pos1").setFetchTimeout(3000).build(),
                    new UnifiedVivoInterstitialAdListener() {
                public void onAdReady() { code[0] = -1; }
                public void onAdFailed(VivoAdError error) { code[0] = error.getCode(); }
                public void onAdShow() { }
                public void onAdClick() { }
                public void onAdClose() { }
            }).loadAd();
            for (int i = 0; i < 100 && code[0] == 0; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(402127, code[0]);
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
