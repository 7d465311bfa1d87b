package com.vivo.httpdns.client;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.database.DnsCacheManager;
import com.vivo.httpdns.http.HttpRequestFactory;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.util.ProcessInfo;

/** What a request, the cache and the config see of the resolver that owns them. */
public interface HttpDnsService {
    BaseCollector getCollector();

    HttpRequestFactory getRequestFactory();

    void preResolve(String host);

    /** A task queued by {@link #submitTask} has ended: the next pending one may start. */
    void onTaskFinished(DnsTask task);

    void submitTask(DnsTask task);

    ConfigManager getConfigManager();

    DnsCacheManager getDnsCache();

    ProcessInfo getNetworkMonitor();

    void onEvent(BaseRequest event);

    // the same members under the names their callers use

    default ProcessInfo getProcessInfo() {
        return getNetworkMonitor();
    }

    default ConfigManager getConfigProvider() {
        return getConfigManager();
    }

    default DnsCacheManager getCacheManager() {
        return getDnsCache();
    }

    default void enqueue(DnsTask task) {
        submitTask(task);
    }

    default void finish(DnsTask task) {
        onTaskFinished(task);
    }

    default void onRequestDone(BaseRequest request) {
        onEvent(request);
    }
}
