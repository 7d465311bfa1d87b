/*
 * Tests the image-cover ad player by seeding its cover in the media cache and recording each
 * listener callback in order. startPlay builds a 4×4 PNG, caches it under a loopback URL and gives
 * the player an ad whose material names that URL. It then alternates 50 ms sleeps with main-looper
 * idling until the wanted step is heard or about five seconds pass. The first test checks the
 * order of callbacks across pause and resume. The second points reports at a local server and
 * looks for a video_play report carrying the ad id and the duration.
 */
package com.vivo.mobilead.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.model.RequestUrls;
import com.vivo.mobilead.util.AdReportUtilTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The image-cover ad player of the started SDK: once the ad's cover image is in (here from the media
 * cache) it tells its listener it is prepared and started, lifts its cover, and pauses and resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    /**
     * Recorder fills this list in call order, and the assertions compare its string form, so the
     * order of entries matters.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void coverImageStartsPlayThatPausesAndResumes() throws Exception {
        VideoPlayerView player = startPlay("{\"videoDuration\":15}", "start");
        // The cover view is GONE, not merely invisible, once play has started.
        assertEquals(View.GONE, player.coverView.getVisibility());
        player.pause();
        player.resume();
        // Idling runs whatever pause and resume posted to the main looper, so their callbacks are
        // in the list before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        player.release();
        // The 15 s duration keeps completion out of the list during the test's short run.
        assertEquals("[prepared, start, pause, resume]", heard.toString());
    }

    @Test
    public void aFinishedPlayIsReportedForItsAd() throws Exception {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(8);
        HttpServer server = AdReportUtilTest.startReportServer(bodies);
        try {
            // A 1 s duration lets play finish within startPlay's wait of about five seconds.
            startPlay("{\"videoDuration\":1}", "completion");
            String body = bodies.poll(5, TimeUnit.SECONDS);
            // A videoDuration of 1 in the ad info is reported in milliseconds, as duration=1000.
            assertTrue(body, body.contains("event=video_play") && body.contains("adId=a1") && body.contains("duration=1000"));
        } finally {
            // REPORT_URL is static, so it is cleared here to keep later tests from reporting to a
            // server that has been stopped.
            RequestUrls.REPORT_URL = "";
            server.stop(0);
        }
    }

    /** A player of an ad (a1) with the given ad info, its cover image in the media cache, run until it is heard to do the step. */
    private VideoPlayerView startPlay(String adInfo, String step) throws Exception {
        String url = "http://127.0.0.1/cover.png";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The image content does not matter, only that it decodes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        CacheManager.getInstance().saveToBitmapCache(url, new ByteArrayInputStream(png.toByteArray()));
        VideoPlayerView player = new VideoPlayerView(RuntimeEnvironment.getApplication());
        player.setMediaCallback(new Recorder());
        // The ad's imageUrls entry is the same URL the cover was cached under, so the player finds
        // the image in the cache.
        player.setAdData(new AdItem(new JSONObject("{\"adId\":\"a1\",\"material\":{\"imageUrls\":[\"" + url + "\"]},\"adInfo\":" + adInfo + "}")));
        // Up to 100 rounds of 50 ms, about five seconds. The loop does not fail on a timeout; the
        // callers' assertions do.
        for (int i = 0; i < 100 && !heard.contains(step); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return player;
    }

    /**
     * Progress and state-change callbacks are ignored, so the list holds only the named steps the
     * tests compare.
     */
    private class Recorder implements VideoPlayerListener {
        public void onVideoPrepared() { heard.add("prepared"); }
        public void onVideoStart() { heard.add("start"); }
        public void onVideoProgress(long position, long totalTime) { }
        public void onVideoPause() { heard.add("pause"); }
        public void onVideoResume() { heard.add("resume"); }
        public void onVideoCompletion() { heard.add("completion"); }
        public void onVideoStopped() { heard.add("stopped"); }
        public void onStateChanged(int state) { }
        public void onVideoError(int major, int minor, String message) { heard.add("error " + major); }
    }
}
