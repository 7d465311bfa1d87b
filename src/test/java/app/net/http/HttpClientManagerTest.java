/*
 * Runs an echo server on a loopback port that replies with the request method and body, then
 * checks RequestSender's synchronous POST, HttpClientManager's binary POST and its asynchronous
 * GET, whose result comes back through a callback into a queue. After the server stops, the same
 * kinds of call check how failures are reported.
 */
package app.net.http;

import static org.junit.Assert.assertArrayEquals;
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
public class HttpClientManagerTest {

    @Test
    public void postsAndGetsAgainstALocalServerAndReportsFailures() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The reply is the method, a colon and the body, so a GET with no body gives GET:.
            byte[] reply = (exchange.getRequestMethod() + ":" + new String(exchange.getRequestBody().readAllBytes())).getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        // Capacity 2, one slot for each async call made in this test.
        BlockingQueue<HttpResponse> results = new ArrayBlockingQueue<>(2);
        try {
            HttpResponse post = new RequestSender().sendPost(base, "hi");
            assertEquals(200, post.getCode());
            assertEquals("POST:hi", post.getBody());
            assertArrayEquals("POST:ab".getBytes(), HttpClientManager.getInstance().postBinaryBytes(base, "ab".getBytes()).getRawBody());

            RequestSender.RequestCallback callback = results::add;
            HttpClientManager.getInstance().getAsync(base, null, callback, "tag");
            // Waits at most 10 seconds; a timeout gives null, and getBody then fails the test with
            // an exception.
            assertEquals("GET:", results.poll(10, TimeUnit.SECONDS).getBody());
        } finally {
            server.stop(0);
        }
        // nothing listens any more: the async call answers ERROR_CODE, the sync call keeps the default code
        HttpClientManager.getInstance().getAsync(base, null, results::add, "tag");
        assertEquals(HttpClientManager.ERROR_CODE, results.poll(10, TimeUnit.SECONDS).getCode());
        // The sync call is expected to report 500 against the closed port rather than throw.
        assertEquals(500, new RequestSender().sendGet(base).getCode());
    }
}
