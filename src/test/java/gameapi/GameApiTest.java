package gameapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import celb.BackgroundMusic;
import celb.work.ADType;
import celb.work.AdManager;

import com.blankj.utilcode.util.CacheDiskUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.manager.AdCallbackDispatcher;
import ad.manager.AdInfo;
import ad.manager.AdManager3;
import api.client.AdReporter;
import api.client.XmlConfigStore;
import app.core.Launch;
import gameapi.ad.PendingPurchase;

@RunWith(RobolectricTestRunner.class)
public class GameApiTest {

    /** The game hands itself to GameApi at start, then shows banner, interstitial, reward and music icon. */
    @Test
    public void gameCallsAfterInitWithActivity() throws Exception {
        int asked = com.bridge.DeviceCheck.getSkipped();
        Activity game = Launch.launch();
        assertSame(game, GameApi.activity);

        GameApi.scheduleBanner();
        GameApi.showInterWithSource("pause", "level");
        GameApi.scheduleHideBanner();
        final List<String> results = new ArrayList<>();
        GameApi.showRewardAd((success, message) -> results.add(success + ":" + message), "shop");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the four loads after init reach the ad strategy controller, which hands each to the native check
        assertEquals(asked + 4, com.bridge.DeviceCheck.getSkipped());
        assertTrue(AdManager.instance().shownPositions.contains("banner"));
        assertTrue(AdManager.instance().shownPositions.contains("pause"));
        assertTrue(AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner).hidden);
        // no video ad is ready: the game's listener gets the failure once, and the game shows its text
        assertEquals("[false:no video ad ready]", results.toString());
        assertEquals("no video ad ready", ShadowToast.getTextOfLatestToast());
        GameApi.showToast("");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(GameApi.isKeyMissing());

        CacheDiskUtils.getInstance().put("MUSIC_SW", "0");
        GameApi.updateMusicIcon();
        assertFalse(BackgroundMusic.getInstance(game).isPlaying());
        CacheDiskUtils.getInstance().put("MUSIC_SW", "1");
        GameApi.updateMusicIcon();
        assertTrue(BackgroundMusic.getInstance(game).isPlaying());
    }

    /**
     * A reward video the game asks for is loaded by its source adapter (made and started by the ad
     * manager) and opened once ready; shown and closed, its reward reaches the game's result callback
     * and then its listener, once.
     */
    @Test
    public void rewardReachesTheGamesListener() throws Exception {
        Launch.launch();
        AdInfo video = AdManager3.getSharedInstance().parseAds("[{\"id\":\"44\",\"name\":\"video\",\"slot\":\"1\"}]").get(0);
        assertTrue(((com.ad.vivo.adapter.AdConfig) AdCallbackDispatcher.getDefault().findAdView(video.getSourceName())).hasInit);
        int waiting = com.sdk.SdkBridge.getState();
        final List<String> results = new ArrayList<>();
        GameApi.adCallback = code -> results.add("result " + code);
        GameApi.showRewardAd((success, message) -> results.add(success + ":" + message), "shop");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(waiting + 1, com.sdk.SdkBridge.getState());
        // the vendor SDK has the video ready (the adapter opens it), plays it, and it is closed
        video.onReady();
        assertEquals(waiting, com.sdk.SdkBridge.getState());
        video.notifyShown();
        video.notifyClosed();
        GameApi.adCallback = null;
        assertEquals("[result 0, true:shop]", results.toString());
    }

    /**
     * An item the game asks to buy, with no purchase pending, is offered in a dialog; confirmed, its
     * type (its place in the pay channel's fee list) reaches the game's pending purchase, which orders
     * it from the pay API: the order is answered unpaid.
     */
    @Test
    public void purchaseConfirmedIsOrderedUnpaid() throws Exception {
        Launch.launch();
        XmlConfigStore.ConfigEntry gem = new XmlConfigStore.ConfigEntry();
        gem.setKey("gem");
        gem.setPriority(600);
        AdReporter.getInstance().getDefaultFeeInfo().getEntries().add(gem);
        final List<Object> results = new ArrayList<>();
        AdReporter.getInstance().setPayResultCallback(request -> results.add(request.getResultCode()));
        final PendingPurchase game = GameApi.pendingPurchase;
        GameApi.pendingPurchase = null;
        GameApi.handler.obtainMessage(110, "gem").sendToTarget();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        GameApi.pendingPurchase = type -> {
            results.add("type " + type);
            game.onPurchase(type);
        };
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("type 0", results.get(0));
        assertEquals(2, results.size());
        assertNotEquals(0, results.get(1));
    }
}
