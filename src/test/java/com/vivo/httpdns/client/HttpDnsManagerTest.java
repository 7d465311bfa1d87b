package com.vivo.httpdns.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.AnnotatedPrefs;
import com.vivo.httpdns.util.ProcessInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsManagerTest {
    private final BlockingQueue<String> asked = new ArrayBlockingQueue<>(64);
    private HttpServer server;
    private String loopback;

    @Before
    public void startServer() throws Exception {
        loopback = InetAddress.getLoopbackAddress().getHostAddress();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            if (exchange.getRequestURI().getPath().equals("/resolve")) {
                // the default provider's answer: a redirect to the host's address
                exchange.getResponseHeaders().add("Location", "http://" + loopback + "/");
                exchange.sendResponseHeaders(302, -1);
            } else {
                byte[] body = "{\"code\":0,\"data\":[]}".getBytes();
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The resolver as its init sets it up, with the config kept from an earlier run naming the servers:
     * init stops at HttpDnsLogger's hidden separator (see HttpDnsSDKServiceTest), so the init's own task
     * is run here, with the process info init would have made.
     */
    private HttpDnsManager startResolver(String servers) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("httpdns_config", 0).edit().putString("http_server_ips", servers).commit();
        HttpDnsManager manager = new HttpDnsManager() {
            @Override
            public ProcessInfo getNetworkMonitor() {
                return new ProcessInfo(app);
            }
        };
        try {
            manager.init(app, null);
        } catch (StringIndexOutOfBoundsException expected) {
            // HttpDnsLogger.init
        }
        manager.new InitTask(manager, "", new Object[0], app).execute();
        return manager;
    }

    @Test
    public void resolvesThroughTheChainAskingTheHttpDnsServerFirst() throws Exception {
        HttpDnsManager manager = startResolver(loopback + ":" + server.getAddress().getPort());
        String expected = InetAddress.getByName("localhost").getHostAddress();

        // the server's answer fails the IP check (its pattern is a hidden string), so the system resolver's stands
        assertArrayEquals(new String[]{expected}, manager.getIps("localhost"));
        assertTrue(poll("/resolve?host=localhost"));

        BlockingQueue<String[]> results = new ArrayBlockingQueue<>(1);
        manager.getIpsAsync("localhost", new Callback() {
            @Override
            public void succeed(String[] ips) {
                results.add(ips);
            }

            @Override
            public void failed(int code, String msg) {
                results.add(new String[0]);
            }
        });
        assertArrayEquals(new String[]{expected}, results.poll(10, TimeUnit.SECONDS));

        // outside the (empty) white list a host is resolved only when the caller allows the fallback (flag 2)
        asked.clear();
        assertEquals(0, manager.resolveIps("localhost", 4).length);
        assertTrue(asked.isEmpty());
    }

    @Test
    public void configFetchMovesOnToTheNextServerWhenOneFails() throws Exception {
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            deadPort = socket.getLocalPort();
        }
        HttpDnsManager manager = startResolver(loopback + ":" + deadPort + "," + loopback + ":" + server.getAddress().getPort());
        Config config = HttpDnsManager.getConfigManager(manager).getConfig();

        assertTrue(poll("/config"));
        for (int i = 0; i < 100 && config.shouldShiftServer(); i++) {
            Thread.sleep(20);
        }
        assertFalse(config.shouldShiftServer());

        // read back with no current values given, a field nothing stored keeps its default
        Config kept = new Config(RuntimeEnvironment.getApplication(), null);
        kept.readAll();
        assertEquals(3600, kept.getExpireTime());
    }

    private boolean poll(String prefix) throws InterruptedException {
        for (String uri; (uri = asked.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (uri.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    static class ShortPrefs extends AnnotatedPrefs {
        @PrefField("retries")
        short retries = 2;

        ShortPrefs() {
            super(RuntimeEnvironment.getApplication(), "short_prefs");
        }
    }

    /** A short setting is saved and read back, as the int ones are. */
    @Test
    public void aShortSettingIsSavedAndReadBack() {
        ShortPrefs prefs = (ShortPrefs) new ShortPrefs().readAll();
        assertEquals(2, prefs.retries);
        prefs.retries = 7;
        assertTrue(prefs.commit());
        assertEquals(7, ((ShortPrefs) new ShortPrefs().readAll()).retries);
    }
}
