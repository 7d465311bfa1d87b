package com.vivo.httpdns.http;

import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.client.HttpDnsService;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.RequestParamSource;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.request.ChainedRequest;
import com.vivo.httpdns.result.DnsQueryResult;

/** Makes the resolver's requests: host queries, their chains, and the config request. */
public class HttpRequestFactory {
    static final String CONFIG_PATH = "/config";
    private final Config config;
    private final RequestParamSource params;

    public HttpRequestFactory(Config config, RequestParamSource params) {
        this.config = config;
        this.params = params;
    }

    public HttpRequest createRequest(String host) {
        return new DnsHttpRequest(config, params, host);
    }

    public BaseRequest<DnsQueryResult> buildRequest(HttpDnsService service, HttpRequest request, ChainListener<DnsQueryResult> listener) {
        return new ChainedRequest(service, request, config, null, null, listener);
    }

    /** The request for the remote config: the config's data version and the device's parameters. */
    public HttpRequest createConfigRequest() {
        HttpRequest request = new HttpRequest(config, null, CONFIG_PATH);
        request.params.putAll(params.getDataParams());
        return request;
    }
}
