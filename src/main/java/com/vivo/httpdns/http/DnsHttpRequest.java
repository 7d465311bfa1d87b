package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.RequestParamSource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A host-name query to the HTTP DNS server. Its parameters are the provider's (signed where the provider
 * says, see RequestParams) and the caller's; with the default provider (0) the host goes as "host".
 */
public class DnsHttpRequest extends HttpRequest {
    static final String PATH = "/resolve";
    private final RequestParamSource paramSource;

    public DnsHttpRequest(Config config, RequestParamSource paramSource, String host) {
        super(config, host, PATH);
        this.paramSource = paramSource;
    }

    @Override
    protected Map<String, String> getQueryParams() {
        Map<String, String> query = new LinkedHashMap<>();
        if (config.getProvider() == 0) {
            query.put("host", getHost());
        }
        query.putAll(paramSource.getParams(this));
        query.putAll(params);
        return query;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setIps(String[] ips) {
        this.excludedIps = ips;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    public void addParam(String key, String value) {
        paramSource.putParam(params, key, value);
    }

    public void setQueryFlags(int flags) {
        this.queryType = flags;
    }

    /** Another attempt of the whole chain is left. */
    public boolean hasMoreAttempts() {
        return attempt < maxRetries;
    }

    /** Starts the next attempt, from the first server again. */
    public void nextAttempt() {
        attempt++;
        resetServer();
    }

    /** The last HTTP error status a server answered with. */
    public int getErrorCode() {
        return errorCode;
    }

    /** The app's version code, which the parameters keep under their device-id entry. */
    public String getAppVersion() {
        return paramSource.getDeviceId();
    }

    /** No server answered this request (so far its answer is local). */
    public boolean isFromLocal() {
        return !responded;
    }
}
