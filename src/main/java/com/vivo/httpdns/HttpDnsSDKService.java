package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.client.DnsService;
import com.vivo.httpdns.client.HttpDnsManager2;

/**
 * The SDK's front: one resolver per app (keyed by package name), started by {@link #init}.
 * The ad SDK resolves its hosts through {@link #getIpsByHostSync}.
 */
public final class HttpDnsSDKService {
    private static final DnsService SERVICE = new HttpDnsManager2();

    private HttpDnsSDKService() {
    }

    public static boolean init(Context context, ConfigOptions options) {
        return SERVICE.init(context, options);
    }

    /** The IPs of host from the resolver of key (empty key: the app's own); empty when there are none. */
    public static String[] getIpsByHostSync(String key, String host) {
        return SERVICE.getIps(key, host);
    }
}
