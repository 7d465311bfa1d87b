package com.vivo.httpdns.request;

import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsCacheManager;
import com.vivo.httpdns.http.HttpRequest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/** What the links of a chain see of their request: its HTTP request, config, cache, TLS and listener. */
public interface DnsRequest<T> {
    SSLSocketFactory getSocketFactory();

    ChainListener<T> getChain();

    Config getConfig();

    HttpRequest getRequestParams();

    HostnameVerifier getHostnameVerifier();

    DnsCacheManager getExecutor();

    // the same members under the names the links use

    default HttpRequest getRequest() {
        return getRequestParams();
    }

    default HttpRequest request() {
        return getRequestParams();
    }

    default HttpRequest getHttpRequest() {
        return getRequestParams();
    }

    default DnsCacheManager getCacheManager() {
        return getExecutor();
    }

    default DnsCacheManager cacheManager() {
        return getExecutor();
    }

    default SSLSocketFactory getSslSocketFactory() {
        return getSocketFactory();
    }

    default Config config() {
        return getConfig();
    }
}
