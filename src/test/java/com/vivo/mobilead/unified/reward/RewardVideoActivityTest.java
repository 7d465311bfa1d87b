/*
 * Plays reward video ads on Robolectric's fake media player and checks what the game's listener
 * hears. The helper plants an ad item by reflection, calls showAd, builds the activity from the
 * started intent, then advances the main looper in two steps so the reward must land between 4 and
 * 6 seconds; the stall test hands its ad to the activity through setAd and expects an error and no
 * reward.
 */
package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {
    /**
     * Each callback appends one word to the given list, so a test can check both which events came
     * and how many times each came.
     */
    private static UnifiedVivoRewardVideoAdListener listener(final List<String> heard) {
        return new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() { heard.add("ready"); }
            public void onAdFailed(VivoAdError e) { heard.add("failed"); }
            public void onAdShow() { heard.add("show"); }
            public void onAdClick() { heard.add("click"); }
            public void onAdClose() { heard.add("close"); }
            public void onRewardVerify() { heard.add("reward"); }
        };
    }

    /**
     * The game's reward load is refused before the network (its signing keys are hidden strings: see the
     * splash ad's test), so the ad is built as the response parser builds it and handed to the reward ad;
     * showAd opens the screen. The ad gives no stall interval: the screen keeps its own.
     */
    @Test
    public void rewardScreenPlaysTheAdToItsRewardAndTellsTheGame() throws Exception {
        playsToItsReward("\"appPackage\":\"com.example.adapp\",", "");
    }

    /** A web ad has no app to install: its video still plays to the reward. */
    @Test
    public void webAdWithoutAPackagePlaysToItsReward() throws Exception {
        playsToItsReward("", "");
    }

    /** An ad whose stall interval is zero is not checked for stalls: it plays to its reward. */
    @Test
    public void adWithAZeroStallIntervalPlaysToItsReward() throws Exception {
        playsToItsReward("", ",\"stallCheckInterval\":0");
    }

    /**
     * Both arguments are JSON fragments spliced into the ad text: appPackage ends with a comma
     * when present and adInfo starts with one, so an empty string still leaves valid JSON.
     */
    private static void playsToItsReward(String appPackage, String adInfo) throws Exception {
        String video = "file:///data/ad/reward.mp4";
        // The fake player reports a 30000 ms video with no preparation delay, so the video is
        // still playing when the reward is checked at 4 and 6 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(30000, 0));
        final List<String> heard = new ArrayList<>();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoRewardVideoAd rewardAd = new UnifiedVivoRewardVideoAd(game,
                new AdParams.Builder("pos1").setFetchTimeout(3000).build(), listener(heard));
        Field item = UnifiedVivoRewardVideoAd.class.getDeclaredField("item");
        item.setAccessible(true);
        item.set(rewardAd, new AdItem(new JSONObject("{\"adId\":\"a1\",\"appInfo\":{" + appPackage + "\"videoId\":\""
                + video + "\"},\"adInfo\":{\"rewardSeconds\":5,\"skipPercent\":80,\"impressionStage\":2" + adInfo + "}}")));

        rewardAd.showAd(game);
        // showAd only starts an intent, which Robolectric records instead of launching, so the
        // test builds the activity from that intent itself.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
        // At 4 seconds the ad has been shown but its 5 reward seconds have not yet passed.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(heard.toString(), heard.contains("show") && !heard.contains("reward"));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // After 6 seconds in all, the reward has come exactly once and the show callback has not
        // repeated.
        assertEquals(1, heard.stream().filter("reward"::equals).count());
        assertEquals(1, heard.stream().filter("show"::equals).count());
    }

    @Test
    public void stalledVideoEndsWithAnErrorAndNoReward() throws Exception {
        String video = "file:///data/ad/stall.mp4";
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(30000, 0);
        // From 2000 ms into playback the player stalls for 60000 ms, longer than the 12 seconds
        // the test waits, so playback never resumes.
        media.scheduleBufferUnderrunAtOffset(2000, 60000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), media);
        AdItem ad = new AdItem(new JSONObject("{\"adId\":\"a2\",\"appInfo\":{\"appPackage\":\"com.example.adapp\",\"videoId\":\""
                + video + "\"},\"adInfo\":{\"rewardSeconds\":5,\"stallCheckInterval\":5}}"));
        final List<String> heard = new ArrayList<>();
        RewardVideoActivity.setAd(ad, "", null, listener(heard), new MediaListener() {
            public void onVideoStart() { }
            public void onVideoPlay() { }
            public void onVideoPause() { }
            public void onVideoError(VivoAdError e) { heard.add("error " + e.getCode()); }
            public void onVideoCompletion() { }
            public void onVideoCached() { }
        });

        Robolectric.buildActivity(RewardVideoActivity.class).setup();
        // The looper runs 12 seconds, well past the stall at 2 seconds, and the asserts expect
        // error 40221 with no reward.
        shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.SECONDS);
        assertTrue(heard.toString(), heard.contains("error 40221") && !heard.contains("reward"));
    }
}
