/*
 * Checks the degrade client that ClientPolicyImpl makes for a launched game activity. Each test
 * builds its init config by writing a VivoConfigInfo into a map with appendToMap. The first test
 * checks the cases in which init refuses or does nothing. The second checks that a channel lookup
 * made after ChannelInfoManager is reset still answers the game.
 */
package com.vivo.unionsdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.unionsdk.AppChecker;
import com.vivo.unionsdk.channel.ChannelInfoManager;

import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        // The empty app id is refused at once, on the calling thread, so the finish callback never
        // runs.
        assertThrows(IllegalArgumentException.class, () -> client.initSdk(game, "", config, () -> finished.append("init;"), null));
        AtomicReference<Throwable> offMain = new AtomicReference<>();
        // The exception is carried back through offMain because one thrown on another thread would
        // not fail the test.
        Thread worker = new Thread(() -> {
            try {
                client.initSdk(game, "app-id", config, () -> finished.append("init;"), null);
            } catch (Throwable e) {
                offMain.set(e);
            }
        });
        worker.start();
        // Joining makes offMain final before it is read.
        worker.join();
        // instanceof is false on null, so this also fails if the worker's init threw nothing.
        assertTrue(offMain.get() instanceof IllegalArgumentException);

        VivoConfigInfo info = new VivoConfigInfo();
        // Appending ":other" makes a name that can never equal this process's name. Init then
        // returns without throwing, but the client is left unready.
        info.setProcessName(game.getPackageName() + ":other");
        info.appendToMap(config);
        client.initSdk(game, "app-id", config, () -> finished.append("init;"), null);
        // Registering an order handler on that unready client throws.
        assertThrows(RuntimeException.class, () -> client.registerOrderResultEventHandler(game, orders -> { }));
        // None of the three init attempts reached its finish callback.
        assertEquals("", finished.toString());
    }

    /** A channel read before a login's reset is checked again when the game asks for it, and the game is answered. */
    @Test
    public void aChannelReadBeforeAResetIsCheckedAgainAndAnswered() throws Exception {
        Activity game = Launch.launch();
        // The channel "c1" is saved before the client exists, so the lookup has a stored value to
        // check again.
        AppChecker.getInstance(game).saveChannel("c1");
        ISdkClient client = new ClientPolicyImpl().createDegradeClient(game);
        Map<String, String> config = new HashMap<>();
        VivoConfigInfo info = new VivoConfigInfo();
        // With privacy passed, init goes on to read the channel.
        info.setPassPrivacy(true);
        info.appendToMap(config);
        client.initSdk(game, "app-id", config, () -> { }, null);
        ChannelInfoManager.getInstance().reset(); // as a login does
        List<String> heard = new ArrayList<>();
        client.getChannelInfo(heard::add);
        // The loop polls up to 100 times at 50 ms, about 5 seconds, and drains the main looper
        // each round because the answer is posted there. It stops at the first answer.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one answer: the reset lookup is neither lost nor repeated.
        assertEquals(1, heard.size());
    }
}
