package com.vivo.unionsdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class BaseSdkClientTest {

    /** A client initialises only on the main thread, with an app id, in the process the game names. */
    @Test
    public void initRunsOnlyOnTheMainThreadWithAnAppIdInTheGamesProcess() throws Exception {
        Activity game = Launch.launch();
        ISdkClient client = new ClientPolicyImpl().createDegradeClient(game);
        Map<String, String> config = new HashMap<>();
        StringBuilder finished = new StringBuilder();
        assertThrows(IllegalArgumentException.class, () -> client.initSdk(game, "", config, () -> finished.append("init;"), null));
        AtomicReference<Throwable> offMain = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                client.initSdk(game, "app-id", config, () -> finished.append("init;"), null);
            } catch (Throwable e) {
                offMain.set(e);
            }
        });
        worker.start();
        worker.join();
        assertTrue(offMain.get() instanceof IllegalArgumentException);

        VivoConfigInfo info = new VivoConfigInfo();
        info.setProcessName(game.getPackageName() + ":other");
        info.appendToMap(config);
        client.initSdk(game, "app-id", config, () -> finished.append("init;"), null);
        assertThrows(RuntimeException.class, () -> client.registerOrderResultEventHandler(game, orders -> { }));
        assertEquals("", finished.toString());
    }
}
