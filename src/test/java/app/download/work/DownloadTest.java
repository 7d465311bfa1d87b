/*
 * Serves a 20000-byte body at /game.apk and a 404 elsewhere from a local HTTP server, then calls
 * FileDownloadWorker.download directly and checks what reaches a listener added to
 * DownloadTaskManager for task 7. The test idles the main looper before reading the events, as
 * they are delivered through it. A good download ends with progress 100 and the file's path as
 * message, a failed one with progress -1.
 */
package app.download.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Never written, so every byte is zero; the download must copy it byte for byte.
     */
    private final byte[] body = new byte[20000];
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/game.apk");
            // For a 200 the length announces the full body; -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** The worker's download reaches the task's listener through the manager's EventBus dispatch. */
    @Test
    public void downloadReachesTheTaskListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadTaskManager manager = DownloadTaskManager.getInstance(app);
        List<DownloadEvent> events = new ArrayList<>();
        manager.addListener(7L, events::add);
        File dest = new File(app.getCacheDir(), "game.apk");
        dest.mkdirs();   // the manager leaves the path as a folder

        assertTrue(FileDownloadWorker.download(app, base + "/game.apk", dest, 7L, false, false, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(body, Files.readAllBytes(dest.toPath()));
        // Only the last event is checked, so earlier progress events are neither counted nor
        // ordered here.
        DownloadEvent last = events.get(events.size() - 1);
        assertEquals(100, last.getProgress());
        assertEquals(dest.getPath(), last.getMessage());

        assertFalse(FileDownloadWorker.download(app, base + "/missing", dest, 7L, false, false, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, events.get(events.size() - 1).getProgress());
        // Cancels task 7 on the manager singleton, which outlives this test.
        manager.cancelTask(7L);
    }
}
