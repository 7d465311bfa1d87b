package com.vivo.httpdns.http;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.httpdns.client.IpStackType;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request of the SDK to its servers: the servers come from the config's server list (HTTPS or HTTP
 * list as the config's scheme says) and are tried in turn; the URL is the current server, a path and
 * the request's parameters. Also carries the resolution's state: query flags, retries, re-resolve.
 */
public class HttpRequest {
    protected final Config config;
    private final String host;
    private final String path;
    private final List<String> servers = new ArrayList<>();
    private final long createTime = System.currentTimeMillis();
    protected final Map<String, String> params = new LinkedHashMap<>();
    private int serverIndex;
    int errorCode;
    protected int queryType = 14;
    protected int attempt;
    protected int maxRetries = 1;
    protected boolean refresh;
    protected boolean httpOnly;
    protected boolean responded;
    protected String[] excludedIps;
    private boolean fallback;
    private int seqId;

    public HttpRequest(Config config, String host, String path) {
        this.config = config;
        this.host = host;
        this.path = path;
        for (String server : HttpDnsUtils.trimOrEmpty(config.isHttps() ? config.getHttpsServerIps() : config.getHttpServerIps()).split(",")) {
            if (!TextUtils.isEmpty(server.trim())) {
                servers.add(server.trim());
            }
        }
    }

    public String getHost() {
        return host;
    }

    /** The server in use, or "" when the config lists none. */
    public String getServer() {
        return serverIndex < servers.size() ? servers.get(serverIndex) : "";
    }

    /** Moves to the next server of the list; false when there is none left. */
    public boolean shiftServer() {
        if (serverIndex + 1 >= servers.size()) {
            return false;
        }
        serverIndex++;
        return true;
    }

    /** Another server is left to try the request on. */
    public boolean canRetry() {
        return shiftServer();
    }

    public String getUrl() {
        Uri.Builder url = new Uri.Builder().scheme(config.isHttps() ? "https" : "http").encodedAuthority(getServer()).path(path);
        for (Map.Entry<String, String> param : getQueryParams().entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        return url.build().toString();
    }

    protected Map<String, String> getQueryParams() {
        return params;
    }

    /** Back to the first server of the list. */
    void resetServer() {
        serverIndex = 0;
    }

    public String getRequestUrl() {
        return getUrl();
    }

    public String getCacheKey() {
        return HttpDnsUtils.buildKey(host, getIpStackType());
    }

    public IpStackType getIpStackType() {
        return IpStackType.V4;
    }

    /** The sources the caller allows (2: system DNS, 4: HTTP DNS, 8: guaranteed IPs). */
    public int getQueryType() {
        return queryType;
    }

    public boolean hasFlag(int flag) {
        return (queryType & flag) != 0;
    }

    public void setFlag(int flag) {
        queryType |= flag;
    }

    /** A retry is under way (the first attempt gave nothing usable). */
    public boolean isRetryEnabled() {
        return attempt > 0;
    }

    public int getAttempt() {
        return attempt;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** The host is outside the config's white list: resolved only as a fallback. */
    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    /** Provider 1's request mode: 0 for a white-listed host (sent with the account), 1 for a fallback. */
    public int getMode() {
        return fallback ? 1 : 0;
    }

    /** A re-resolve (the caller's IPs failed) tells the provider so. */
    public boolean needExtraParam() {
        return refresh;
    }

    public void onResponseReceived() {
        responded = true;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    /** The IPs the caller found failing (re-resolve). */
    public String[] getExcludedIps() {
        return excludedIps;
    }

    public boolean isResolveOnly() {
        return refresh;
    }

    public boolean isLookupOnly() {
        return queryType == 2;
    }

    public boolean isHttpFetch() {
        return httpOnly;
    }
}
