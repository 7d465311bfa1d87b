package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.chain.ChainExecutor;
import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.client.DnsTask;
import com.vivo.httpdns.client.HttpDnsService;
import com.vivo.httpdns.configfetch.ConfigFetcher;
import com.vivo.httpdns.configfetch.ServerShiftInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.util.AppInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the resolver's config: reads the kept one at init, fetches the remote one at start and again
 * when it expires (through the config chain: server fail-over, then the fetch and parse), and
 * pre-resolves the config's hosts when it says so.
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private final HttpDnsService service;
    private volatile Config config = new Config();
    private volatile boolean fetching;
    private volatile long lastFetchTime;

    public ConfigManager(HttpDnsService service) {
        this.service = service;
    }

    public Config getConfig() {
        return config;
    }

    /** Reads the config kept for this app. */
    public void init(Context context, String appId) {
        Config kept = new Config(context, AppInfo.stripOwnPackage(context, appId));
        kept.readAll(true);
        config = kept;
    }

    public void start() {
        refresh();
    }

    /** The config's time is up and no fetch is under way. */
    public boolean shouldRefresh() {
        return !fetching && System.currentTimeMillis() - lastFetchTime >= config.getExpireTime() * 1000L;
    }

    /** Fetches the remote config in the background. */
    public synchronized void refresh() {
        if (fetching) {
            return;
        }
        fetching = true;
        lastFetchTime = System.currentTimeMillis();
        service.submitTask(new DnsTask("", new Object[0]) {
            @Override
            public void runTask() {
                try {
                    fetch();
                } finally {
                    fetching = false;
                    service.finish(this);
                }
            }
        });
    }

    private void fetch() {
        Config current = config;
        current.beginFetch();
        List<RequestChain<Config>> chain = new ArrayList<>();
        chain.add(new ServerShiftInterceptor());
        chain.add(new ConfigFetcher());
        BaseRequest<Config> request = new BaseRequest<Config>(service, service.getRequestFactory().createConfigRequest(), current, null, null, null) {
            @Override
            public Config doRequest() throws IOException {
                return new ChainExecutor<>(chain, 0, this).execute();
            }
        };
        try {
            request.execute();
        } catch (IOException | RuntimeException e) {
            HttpDnsLogger.warn(TAG, "config fetch failed", e);
            return;
        }
        if (current.isPreParseSwitch()) {
            for (String host : current.getPreParseDomains()) {
                service.preResolve(host);
            }
        }
    }
}
