/*
 * Exercises the download module's config cache and its portal check under Robolectric. The first
 * test writes a value into shared preferences and reads it back through ConfigCache, which depends
 * on the download manager already being initialised. The second points a checker at a one-shot
 * socket on loopback that answers 204, then checks both the verdict and the request line the
 * checker sent.
 */
package com.vivo.ic.dm.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.ic.dm.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PortalCheckerTest {

    @Test
    public void configValuesComeFromTheCacheTheStartAttached() {
        Context app = RuntimeEnvironment.getApplication();
        // The cache's values come from what the download manager's start attached, so this
        // assertion stops the test at once if that start has not run.
        assertTrue(DownloadManager.getInstance().isInit());
        // the prefs source's file name is a hidden string: "" here
        app.getSharedPreferences("", 0).edit().putString("probe_host", "127.0.0.1").commit();
        assertEquals("127.0.0.1", ConfigCache.getInstance().getValue("probe_host", "none"));
        // A key that nothing stored falls back to the default passed in.
        assertEquals("none", ConfigCache.getInstance().getValue("absent", "none"));
    }

    @Test
    public void probeGoesToTheCheckersUrlAndA204IsNoPortal() throws Exception {
        // a plain socket: the probe's header names are hidden strings (empty), which an HTTP server refuses
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The 5 s accept timeout keeps the reply thread from hanging if the checker never
            // connects; the exception is swallowed and the poll below then comes back empty.
            server.setSoTimeout(5000);
            BlockingQueue<String> requests = new ArrayBlockingQueue<>(4);
            Thread reply = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // Only the first line of the request is kept, such as "<method> /generate_204
                    // HTTP/1.1", and the assertion below looks for the path between its spaces.
                    requests.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                    socket.getOutputStream().write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".getBytes());
                } catch (IOException ignored) {
                }
            });
            reply.start();
            // mode 2 probes on any network; its URL (hidden here, so empty) is the field the check reads
            PortalChecker checker = PortalChecker.getSecondaryInstance();
            checker.portalUrl = "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/generate_204";
            // A 204 answer counts as no portal, so the check reports false.
            assertFalse(checker.isPortalAvailable(RuntimeEnvironment.getApplication()));
            assertTrue(requests.poll(5, TimeUnit.SECONDS).contains(" /generate_204 "));
            // Joining with a time limit keeps a stuck reply thread from holding up the test
            // forever.
            reply.join(5000);
        }
    }
}
