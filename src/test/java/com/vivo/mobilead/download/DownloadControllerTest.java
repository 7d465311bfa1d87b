/*
 * Drives an ad's download controller against a local HTTP server that answers every request with
 * the same 20,000 zero bytes and counts the requests. The test first shows that a status update
 * alone sends nothing. It then starts the download directly through the download manager and pumps
 * the main looper until the controller shows state 6. The file size on disk and the single request
 * confirm that the bytes came from the server exactly once.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdItem;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An ad's app download against a local stand-in of the app's host. The controller's own start
 * names its columns with hidden strings, so the download manager refuses it before the network;
 * a download started under the manager's columns runs, and the controller checks the file
 * against the ad's key and goes on to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {
    /**
     * The content is all zeros; only the length and the MD5 matter, since the assertions compare
     * the length and the ad's securityKey is this array's digest.
     */
    private static final byte[] APK = new byte[20000];
    private HttpServer server;
    /**
     * Incremented on the server's handler threads and read on the test thread, hence atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String url;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(APK);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadIsCheckedAndInstalled() throws Exception {
        // Formats the MD5 as 32 lowercase hex digits. It is zero-padded because BigInteger drops
        // leading zero bytes, and a digest starting with 0x0a would otherwise print only 31
        // digits.
        String md5 = String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(APK)));
        AdItem item = new AdItem(new JSONObject().put("appDetail", new JSONObject()
                .put("packageName", "com.example.app").put("appName", "App")
                .put("downloadUrl", url).put("securityKey", md5)));
        DownloadController controller = DownloadCenter.getInstance().getController(item);

        // These status values must not reach the network: after 300 ms of idling the looper, the
        // server has seen no request and the controller is still idle.
        controller.onStatusUpdate(9, 1);
        // A condition that is never true turns waitFor into a plain 300 ms wait that keeps
        // draining the main looper.
        waitFor(() -> false, 300);
        assertEquals(0, requests.get());
        assertTrue(controller.isStatusIdle());

        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, url);
        // The hint comes from the URL through DownloadHelper.hashOf; the checks below then look
        // the file up by the same URL through getApkPath.
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, DownloadHelper.hashOf(url));
        DownloadManager.getInstance().start(values);
        // waitFor never fails on a timeout, so the assertion after it repeats the condition to
        // make a timeout fail the test.
        waitFor(() -> controller.getDisplayState() == 6, 5000);

        assertEquals(6, controller.getDisplayState());
        File apk = new File(DownloadHelper.getApkPath(AdManager2.getInstance().getContext(), url));
        // A length equal to the served array shows the whole body landed at the path derived from
        // the URL.
        assertEquals(APK.length, apk.length());
        assertEquals(1, requests.get());
    }

    /**
     * Returns as soon as done holds, or after about millis, whichever comes first, and never fails
     * by itself; callers assert afterwards. Each round idles the main looper so posted callbacks
     * run, then sleeps 20 ms.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
