package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.RequestUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An ad list request of the started SDK against a local stand-in of the ad server that has no ad.
 * The request's encrypted parameter subset (RequestParams' key list) is empty in this build, so
 * the encryption fails, ParamsRequest marks the request unsigned and HttpRequestTask refuses to
 * send it (402127): the listener hears "no ad" and the server is never asked.
 */
@RunWith(RobolectricTestRunner.class)
public class AdListRequestTaskTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        RequestUrls.AD_LIST_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void requestWithoutAdReachesListenerAsError() throws Exception {
        assertNotNull(AdManager2.getInstance().getContext());
        final int[] error = {0};
        AdListListener listener = new AdListListener() {
            @Override
            public void onSuccess(List<AdItem> ads) {
                error[0] = -1;
            }

            @Override
            public void onError(int code, String message) {
                error[0] = code;
            }
        };
        List<AdItem> ads = new AdListRequestTask("pos1", "app1", 5, 1, 1, 0, 0, "token", null,
                new HashMap<>(), listener, 0, -1, "6151", null, 0, 1).call();
        assertEquals(null, ads);
        assertEquals(402127, error[0]);
        assertEquals(0, requests.get());
    }
}
