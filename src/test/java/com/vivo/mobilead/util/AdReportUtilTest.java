/*
 * Points the report url at a local HTTP server and checks that two show reports for the same ad
 * produce a single request whose body names the show event and the ad id.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.download.DownloadController;
import com.vivo.mobilead.model.RequestUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** An ad's show report goes, once, to the report url setting (a local stand-in of the report server). */
@RunWith(RobolectricTestRunner.class)
public class AdReportUtilTest {
    @Test
    public void showIsReportedOnceToTheReportUrl() throws Exception {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        HttpServer server = startReportServer(bodies);
        try {
            DownloadController controller = new DownloadController(new AdItem(new JSONObject().put("adId", "a1")));
            controller.reportShow();
            // The second call must send nothing; once the first body has arrived, the 500 ms poll
            // below expects the queue to stay empty.
            controller.reportShow();
            String body = bodies.poll(5, TimeUnit.SECONDS);
            assertTrue(body, body.contains("event=show") && body.contains("adId=a1"));
            assertTrue(bodies.poll(500, TimeUnit.MILLISECONDS) == null);
        } finally {
            // REPORT_URL is a static field, so it is cleared after the test to keep other tests
            // from sending to the stopped server.
            RequestUrls.REPORT_URL = "";
            server.stop(0);
        }
    }

    /** A local report server that keeps each report's body; the report url setting points at it. */
    public static HttpServer startReportServer(BlockingQueue<String> bodies) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the report
        // url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Status 204 with length -1 sends no response body.
            exchange.sendResponseHeaders(204, -1);
        });
        server.start();
        RequestUrls.REPORT_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
        return server;
    }
}
