/*
 * Runs a local HTTP server that records each request body in a queue and answers with a status the
 * test can switch, points EventReporter at it, and sends events through SessionTracker. A crash
 * event is expected to arrive at once. A realtime event the server refuses with 500 is expected to
 * stay as one stored record until EventReporter.upload resends it against a 200 answer. waitFor
 * polls the record count because it may change only after the request has reached the server.
 */
package app.device.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.db.EventReporter;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
    private final BlockingQueue<String> received = new ArrayBlockingQueue<>(10);
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads the status that the test thread changes.
     */
    private volatile int status = 200;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 means the reply carries no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        EventReporter.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop(0);
        // Clears the server URL so later tests don't send to this stopped server.
        EventReporter.getInstance().serverUrl = null;
    }

    @Test
    public void crashLogsAndRealtimeEventsGoToTheServer() throws Exception {
        // init stops at the store (SpStorage's hidden id): the tracker stays uninitialised.
        SessionTracker tracker = SessionTracker.getInstance();
        tracker.init(RuntimeEnvironment.getApplication());
        assertFalse(tracker.initialized);

        EventReporter.getInstance().serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        HashMap<String, Object> data = new HashMap<>();
        data.put("stack", "at Game.run");
        tracker.sendJsonEvent("crash", data);
        String batch = received.poll(10, TimeUnit.SECONDS);
        assertTrue(batch, batch.contains("\"crash\"") && batch.contains("at Game.run"));

        // a realtime event the server refuses stays queued, and the next upload sends it
        status = 500;
        tracker.sendRealtimeEvent("level", data);
        assertTrue(received.poll(10, TimeUnit.SECONDS).contains("\"level\""));
        // Expects the refused event to be held as exactly one record before the resend.
        waitFor(1);
        status = 200;
        EventReporter.getInstance().upload();
        assertTrue(received.poll(10, TimeUnit.SECONDS).contains("\"level\""));
        waitFor(0);
    }

    private static void waitFor(int records) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, so for about 5 seconds, before the final assertion.
        for (int i = 0; i < 100 && EventReporter.getInstance().countRecords() != records; i++) {
            Thread.sleep(50);
        }
        assertEquals(records, EventReporter.getInstance().countRecords());
    }
}
