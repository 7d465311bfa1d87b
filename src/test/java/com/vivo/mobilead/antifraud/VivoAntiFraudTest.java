/*
 * Tests the anti-fraud module's device id and its exchange with the server. deviceIdNow
 * initialises the module with a server URL and waits up to ten seconds for the fetcher's callback.
 * It turns an error into the text "error <code>", so a failure shows up as a wrong value. The
 * tests clear ContextHolder.cachedDeviceId before asking, so each answer comes from the stored id
 * or from freshly collected signals. The last test sends one request to a local HTTP server that
 * always answers 1902, then follows the resend, the kept copy and the single error report.
 */
package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdFetcher;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceInfoCollector;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.net.RequestOptions;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VivoAntiFraudTest {

    /** The ad SDK's init hands its options over; it asks for the id now (not from the server). */
    private static String deviceIdNow(String serverUrl) throws Exception {
        VivoAntiFraud.init(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption("app", "key", "ch", serverUrl));
        BlockingQueue<String> ids = new ArrayBlockingQueue<>(1);
        DeviceIdFetcher.getInstance().requestDeviceId(new VivoAntiFraud.IDeviceIdCallback() {
            @Override
            public void onSuccess(String deviceId) {
                ids.add(deviceId);
            }

            @Override
            public void onError(int code) {
                ids.add("error " + code);
            }
        }, false);
        // If no callback arrives within ten seconds, poll returns null and the caller's checks
        // then fail.
        return ids.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void deviceIdIsTheStoredOneElseThePackedDeviceSignals() throws Exception {
        ContextHolder.cachedDeviceId = null;
        String collected = deviceIdNow("");
        // nothing stored: hex of the gzip-packed signals (gzip starts 1f8b); the prefixes are hidden strings
        assertTrue(collected, collected.startsWith("1f8b"));
        // Once an id is saved, the same request returns it exactly as stored instead of the packed
        // signals.
        DeviceIdManager.getInstance().saveId("stored-id");
        ContextHolder.cachedDeviceId = null;
        assertEquals("stored-id", deviceIdNow(""));
    }

    /** Every id store opens at init, so the signals carry the ids, down to the best one. */
    @Test
    public void deviceSignalsCarryTheStoredIds() throws Exception {
        VivoAntiFraud.init(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption("app", "key", "ch", ""));
        // collect(1) returns the signals as JSON text. Its "ids" object must contain a bestId
        // entry, and the assertion message prints the whole object when it does not.
        JSONObject ids = new JSONObject(DeviceInfoCollector.getInstance().collect(1)).getJSONObject("ids");
        assertTrue(ids.toString(), ids.has("bestId"));
    }

    @Test
    public void serverAnswer1902IsSentAgainWithFreshSignalsThenKeptAndReported() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes()));
            byte[] answer = "{\"\":1902}".getBytes(); // the answer's key is a hidden string: "" here
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            // Called only to initialise the module with the local server's URL; the id it returns
            // is ignored.
            deviceIdNow("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            BlockingQueue<Integer> errors = new ArrayBlockingQueue<>(2);
            VivoAntiFraud.setServerIdCallback(new VivoAntiFraud.IDeviceIdCallback() {
                @Override
                public void onSuccess(String deviceId) {
                }

                @Override
                public void onError(int code) {
                    errors.add(code);
                }
            });
            // the request the polling task would send (its body's charset is a hidden string, so it never gets here)
            new HttpClient().setOptions(RequestOptions.create("token", "app", "ch"))
                    .send("first".getBytes(), false, "tag", DeviceIdFetcher.getRequest(DeviceIdFetcher.getInstance()).responseHandler);
            // The callback receives -3 after the resent request is also answered with 1902.
            assertEquals(Integer.valueOf(-3), errors.poll(5, TimeUnit.SECONDS));
            // Exactly two requests arrive: the original body and one resend built from fresh
            // signals, which is recognisable by its "model" field. No third attempt follows the
            // second 1902.
            assertEquals(2, bodies.size());
            assertEquals("first", bodies.get(0));
            assertTrue(bodies.get(1).contains("\"model\""));
            String kept = RuntimeEnvironment.getApplication()
                    .getSharedPreferences("antifraud_failed_requests", Context.MODE_PRIVATE).getString("tag", null);
            // The resent body, not the original "first", is the one kept in shared preferences
            // under the request's tag.
            assertEquals(bodies.get(1), kept);
            // A further 200 ms with no second error shows the failure is reported only once.
            assertNull("reported once", errors.poll(200, TimeUnit.MILLISECONDS));
        } finally {
            // Stopping the server in finally frees the port even when an assertion has failed.
            server.stop(0);
        }
    }
}
