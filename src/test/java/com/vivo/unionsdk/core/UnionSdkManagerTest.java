package com.vivo.unionsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.Launch;

/** The online client's pay and exit, through the SDK's front, with no account service app on the phone. */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkManagerTest {

    /** The game's start, then the client loaded as SdkInitializer.init would after its anti-rename check. */
    private static Activity start() throws Exception {
        Activity game = Launch.launch();
        VivoConfigInfo info = new VivoConfigInfo();
        info.setPassPrivacy(true);
        RemoteConfigManager.getInstance().init(game);
        ClientLoader loader = new ClientLoader();
        loader.load(game, new ClientLoadCallback(SdkInitializer.getInstance(), loader,
                new StabilityReporter.StabilityRecord(), 0L, game, "app-id", info), 1);
        return game;
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Without the service the pay waits behind a progress dialog; nothing tells the game it paid. */
    @Test
    public void payWaitsForTheServiceAndIsNeverReportedPaid() throws Exception {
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
}
