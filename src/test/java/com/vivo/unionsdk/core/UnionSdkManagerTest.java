package com.vivo.unionsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.vivo.unionsdk.account.state.ActivityStateManager;
import com.vivo.unionsdk.config.RemoteConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.init.ClientLoadCallback;
import com.vivo.unionsdk.init.ClientLoader;
import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.core.Launch;

/** The online client (pay, exit, page tracking) through the SDK's front, with no account service app on the phone. */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkManagerTest {

    /**
     * The game's start, then the client loaded as SdkInitializer.init would after its anti-rename check, with
     * the init config of a game whose privacy consent has not passed yet.
     */
    private static Activity start() throws Exception {
        Activity game = Launch.launch();
        VivoConfigInfo info = new VivoConfigInfo();
        RemoteConfigManager.getInstance().init(game);
        Map<String, String> config = new HashMap<>();
        info.appendToMap(config);
        for (Map.Entry<String, String> e : config.entrySet()) {
            SdkInitializer.getInstance().putConfig(e.getKey(), e.getValue());
        }
        ClientLoader loader = new ClientLoader();
        loader.load(game, new ClientLoadCallback(SdkInitializer.getInstance(), loader,
                new StabilityReporter.StabilityRecord(), 0L, game, "app-id", info), 1);
        settle();
        return game;
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Before the privacy consent no session is started: the pay waits behind a progress dialog, never paid. */
    @Test
    public void payBeforeConsentWaitsForTheSessionAndIsNeverReportedPaid() throws Exception {
        Activity game = start();
        final StringBuilder answers = new StringBuilder();
        VivoUnionSDK.payV2(game, new VivoPayInfo.Builder().setCpOrderNo("o1").setOrderAmount("100").build(),
                new VivoPayCallback() {
                    @Override
                    public void onVivoPayResult(int code, OrderResultInfo result) {
                        answers.append(code);
                    }
                });
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", answers.toString());
    }

    /**
     * The privacy consent starts the session: the connection to the service app is tried; with no service app
     * here it fails, which a phone of another maker is told.
     */
    @Test
    public void consentStartsTheSession() throws Exception {
        Activity game = start();
        int shown = ShadowToast.shownToastCount();
        VivoUnionSDK.onPrivacyAgreed(game);
        settle();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        UnionSdkManager.getInstance().releaseContext(); // the session is the process's: the next test makes its own
    }

    /** With no remote service bound there is no exit page to ask: the exit is confirmed at once. */
    @Test
    public void exitIsConfirmedWhenNoServiceIsBound() throws Exception {
        Activity game = start();
        final StringBuilder answers = new StringBuilder();
        VivoUnionSDK.exit(game, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                answers.append("exit;");
            }

            @Override
            public void onExitCancel() {
                answers.append("stay;");
            }
        });
        settle();
        assertEquals("exit;", answers.toString());
    }

    /**
     * Once the client is there, the game's page in front is the SDK's current activity (state 4); pausing,
     * stopping (7: no game page shown) and closing the last page (6) are seen.
     */
    @Test
    public void theGamePageInFrontIsTracked() throws Exception {
        Activity game = start();
        settle();
        ActivityController<? extends Activity> page = Robolectric.buildActivity(game.getClass()).setup();
        assertSame(page.get(), UnionSdkManager.getInstance().getCurrentActivity());
        StringBuilder states = new StringBuilder().append(ActivityStateManager.getInstance().getState());
        page.pause();
        states.append(ActivityStateManager.getInstance().getState());
        page.stop();
        states.append(ActivityStateManager.getInstance().getState());
        page.destroy();
        states.append(ActivityStateManager.getInstance().getState());
        assertEquals("4576", states.toString());
        assertNull(UnionSdkManager.getInstance().getCurrentActivity());
    }
}
