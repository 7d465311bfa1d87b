/*
 * Starts an HTTP server on a loopback port and calls StatsReporter.fetchRemoteConfig twice,
 * collecting each result through a callback into a blocking queue: a 200 reply gives the body, a
 * 500 reply gives an empty string.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    @Test
    public void remoteConfigGivesTheBodyOnSuccessAndEmptyOnFailure() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress when the base URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().equals("/config");
            byte[] reply = "{\"k\":1}".getBytes();
            // Every path gets the same body and only the status differs, so the second check shows
            // the body is dropped on a failed status.
            exchange.sendResponseHeaders(ok ? 200 : 500, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        try {
            StatsReporter.fetchRemoteConfig(base + "/config", results::add);
            assertEquals("{\"k\":1}", results.poll(10, TimeUnit.SECONDS));
            StatsReporter.fetchRemoteConfig(base + "/missing", results::add);
            assertEquals("", results.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
