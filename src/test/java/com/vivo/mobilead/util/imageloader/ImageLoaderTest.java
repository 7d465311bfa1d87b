package com.vivo.mobilead.util.imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.imageloader.callback.ImageCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Images through the started ad SDK's loader, answers on the main thread. The download's HTTP method is
 * a hidden string (""), so the request to the local server never goes out and the loader answers 40214;
 * an image already in the media cache comes back as its cached file (the animated-image suffix is
 * hidden too, so every url counts as animated).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Object[] got = new Object[1];

    @Test
    public void failsDownloadButServesCachedImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        try {
            load(url);
        } finally {
            server.stop(0);
        }
        assertEquals(40214, ((VivoAdError) got[0]).getCode());
        assertEquals(0, requests.get());

        CacheManager.getInstance().saveToBitmapCache(url, new ByteArrayInputStream(body));
        load(url);
        assertArrayEquals(body, Files.readAllBytes(((File) got[0]).toPath()));
    }

    /** An empty image in the media cache reads back as no bytes. */
    @Test
    public void anEmptyCachedImageReadsBackAsNoBytes() throws Exception {
        String url = "http://127.0.0.1/empty.png";
        assertTrue(CacheManager.getInstance().saveToBitmapCache(url, new ByteArrayInputStream(new byte[0])));
        FutureTask<byte[]> read = new FutureTask<>(() -> CacheManager.getInstance().getBytes(url));
        Thread reader = new Thread(read);
        reader.setDaemon(true);
        reader.start();
        assertArrayEquals(new byte[0], read.get(10, TimeUnit.SECONDS));
    }

    private void load(String url) throws InterruptedException {
        got[0] = null;
        ImageLoader.getInstance().load(url, new ImageCallback() {
            @Override
            public void onBitmapLoaded(String u, Bitmap bitmap) {
                got[0] = bitmap;
            }

            @Override
            public void onFileLoaded(String u, byte[] bytes, File file) {
                got[0] = file;
            }

            @Override
            public void onError(VivoAdError error) {
                got[0] = error;
            }
        });
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
