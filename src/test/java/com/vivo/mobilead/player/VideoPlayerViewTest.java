package com.vivo.mobilead.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.CacheManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The image-cover ad player of the started SDK: once the ad's cover image is in (here from the media
 * cache) it tells its listener it is prepared and started, lifts its cover, and pauses and resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    private final List<String> heard = new ArrayList<>();

    @Test
    public void coverImageStartsPlayThatPausesAndResumes() throws Exception {
        String url = "http://127.0.0.1/cover.png";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        CacheManager.getInstance().saveToBitmapCache(url, new ByteArrayInputStream(png.toByteArray()));
        VideoPlayerView player = new VideoPlayerView(RuntimeEnvironment.getApplication());
        player.setMediaCallback(new Recorder());
        player.setAdData(new AdItem(new JSONObject("{\"material\":{\"imageUrls\":[\"" + url + "\"]},\"adInfo\":{\"videoDuration\":15}}")));
        for (int i = 0; i < 100 && !heard.contains("start"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, player.coverView.getVisibility());
        player.pause();
        player.resume();
        shadowOf(Looper.getMainLooper()).idle();
        player.release();
        assertEquals("[prepared, start, pause, resume]", heard.toString());
    }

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
