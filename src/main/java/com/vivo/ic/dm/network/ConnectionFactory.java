package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens the download manager's HTTP connections. Redirects are not followed here: the callers
 * handle 301/302/303/307 themselves and count them (PortalChecker.MAX_REDIRECTS).
 */
public class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param proxy the proxy to go through, or null for a direct connection
     * @param mode  the caller's check mode; every mode goes over the default network
     * @return the connection, or null when the URL is not HTTP(S)
     */
    public URLConnection openConnection(URL url, Proxy proxy, int mode) throws IOException {
        URLConnection connection = proxy == null ? url.openConnection() : url.openConnection(proxy);
        if (!(connection instanceof HttpURLConnection)) {
            return null;
        }
        ((HttpURLConnection) connection).setInstanceFollowRedirects(false);
        return connection;
    }
}
