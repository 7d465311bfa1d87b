/*
 * Assembles a fresh interceptor list on every doRequest, then runs it through a ChainExecutor with
 * this request. The list depends on three request flags: resolve-only, lookup-only and HTTP fetch.
 * It also depends on the config's strategy, 0, 1 or 2. selectProvider picks the response parser
 * from the config's provider for each HttpFetchHandler. Every built list starts with
 * HttpRetryHandler. The non-resolve path puts CacheInterceptor second and the resolve-only path
 * puts IpResolveHandler second. The resolve-only path also writes a retry limit into the shared
 * request parameters.
 */
package com.vivo.httpdns.request;

import com.vivo.httpdns.chain.ChainExecutor;
import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.client.HttpDnsService;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.f.handler.CacheInterceptor;
import com.vivo.httpdns.f.handler.ConnectRetryHandler;
import com.vivo.httpdns.f.handler.DnsLookupHandler;
import com.vivo.httpdns.f.handler.GuaranteedIpInterceptor;
import com.vivo.httpdns.f.handler.HttpFetchHandler;
import com.vivo.httpdns.f.handler.HttpRetryHandler;
import com.vivo.httpdns.resolve.handler.IpResolveHandler;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsQueryResult;
import com.vivo.httpdns.result.parse.DefaultResultFactory;
import com.vivo.httpdns.parse.JsonErrorCodeParser;
import com.vivo.httpdns.parse.JsonHostMapParser;
import com.vivo.httpdns.parse.JsonIpListParser;
import com.vivo.httpdns.parse.PlainIpParser;
import com.vivo.httpdns.parse.ResultFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.core.codec.StringDecryptor;

/**
 * 通过拦截器链执行的请求。
 */
public class ChainedRequest extends BaseRequest<DnsQueryResult> {
    private static final String TAG = null;

    public ChainedRequest(HttpDnsService dispatcher, HttpRequest request,
                          Config config, SSLSocketFactory socketFactory,
                          HostnameVerifier hostnameVerifier,
                          ChainListener<DnsQueryResult> chain) {
        super(dispatcher, request, config, socketFactory, hostnameVerifier, chain);
    }

    /**
     * 按provider选择结果解析器。
     */
    private ResultFactory selectProvider() {
        // Providers 1 to 4 map to their own parsers; any other value, including 0 or a negative
        // one, gets DefaultResultFactory. A new parser is built per call, so no two
        // HttpFetchHandlers share one.
        ResultFactory serializer;
        switch (config.getProvider()) {
            case 1:
                serializer = new JsonErrorCodeParser();
                break;

            case 2:
                serializer = new JsonIpListParser();
                break;

            case 3:
                serializer = new PlainIpParser();
                break;

            case 4:
                serializer = new JsonHostMapParser();
                break;

            default:
                serializer = new DefaultResultFactory();
                break;
        }

        return serializer;
    }

    @Override
    public DnsQueryResult doRequest() throws IOException {
        // 创建request拦截器链。
        List<RequestChain<DnsQueryResult>> chain = new ArrayList<>();

        // Resolve-only is tested first and lookup-only before HTTP fetch, so a request with
        // several flags set takes the first match. The resolve-only branch never reads
        // isHttpFetch. For example, a resolve-only HTTP-fetch request with strategy 2 gets the
        // strategy-2 resolve chain.
        if (!requestParams.isResolveOnly()) {
            if (requestParams.isLookupOnly()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 125), StringDecryptor.decode(new byte[]{}, 201));
                }
                // Lookup-only stops at the local DNS lookup: no HTTP fetch and no guaranteed-IP
                // fallback.
                chain.add(new HttpRetryHandler());
                chain.add(new CacheInterceptor());
                chain.add(new DnsLookupHandler());
            } else if (requestParams.isHttpFetch()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 31), StringDecryptor.decryptString(new byte[]{}, 13));
                }
                // ConnectRetryHandler always sits directly before HttpFetchHandler. This branch
                // has neither a DNS lookup nor a guaranteed-IP fallback.
                chain.add(new HttpRetryHandler());
                chain.add(new CacheInterceptor());
                chain.add(new ConnectRetryHandler());
                chain.add(new HttpFetchHandler(selectProvider()));
            } else if (config.getStrategy() == 0) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 62), StringDecryptor.decryptString(new byte[]{}, 62));
                }
                // 策略0：缓存 -> DNS -> 保底IP
                chain.add(new HttpRetryHandler());
                chain.add(new CacheInterceptor());
                chain.add(new DnsLookupHandler());
                chain.add(new GuaranteedIpInterceptor());
            } else if (config.getStrategy() == 1) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 5), StringDecryptor.decode(new byte[]{}, 53));
                }

                // 策略1：缓存 -> DNS -> HTTP -> 保底IP
                chain.add(new HttpRetryHandler());
                chain.add(new CacheInterceptor());
                chain.add(new DnsLookupHandler());
                chain.add(new ConnectRetryHandler());
                chain.add(new HttpFetchHandler(selectProvider()));
                chain.add(new GuaranteedIpInterceptor());
            } else if (config.getStrategy() == 2) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 89), StringDecryptor.decryptString(new byte[]{}, 130));
                }

                // 策略2：缓存 -> HTTP -> DNS -> 保底IP
                chain.add(new HttpRetryHandler());
                chain.add(new CacheInterceptor());
                chain.add(new ConnectRetryHandler());
                chain.add(new HttpFetchHandler(selectProvider()));
                chain.add(new DnsLookupHandler());
                chain.add(new GuaranteedIpInterceptor());
            }
        } else {
            // The resolve-only branches mirror the non-resolve ones, with IpResolveHandler instead
            // of CacheInterceptor. Lookup-only still skips the HTTP fetch and the guaranteed IP.
            if (requestParams.isLookupOnly()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 183), StringDecryptor.decryptString(new byte[]{}, 114));
                }

                // setMaxRetries changes the shared HttpRequest itself, so the limit outlasts this
                // call. The limit is 2 for chains without an HTTP fetch and 6 for strategies 1 and
                // 2, which include one. The non-resolve path leaves the limit as it was.
                requestParams.setMaxRetries(2);
                chain.add(new HttpRetryHandler());
                chain.add(new IpResolveHandler());
                chain.add(new DnsLookupHandler());
            } else if (config.getStrategy() == 0) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 16), StringDecryptor.decryptString(new byte[]{}, 220));
                }

                // 策略0：解析 -> DNS -> 保底IP
                requestParams.setMaxRetries(2);
                chain.add(new HttpRetryHandler());
                chain.add(new IpResolveHandler());
                chain.add(new DnsLookupHandler());
                chain.add(new GuaranteedIpInterceptor());
            } else if (config.getStrategy() == 1) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 249), StringDecryptor.decryptString(new byte[]{}, 81));
                }

                // 策略1：解析 -> DNS -> HTTP -> 保底IP
                requestParams.setMaxRetries(6);
                chain.add(new HttpRetryHandler());
                chain.add(new IpResolveHandler());
                chain.add(new DnsLookupHandler());
                chain.add(new ConnectRetryHandler());
                chain.add(new HttpFetchHandler(selectProvider()));
                chain.add(new GuaranteedIpInterceptor());
            } else if (config.getStrategy() == 2) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 142), StringDecryptor.decryptString(new byte[]{}, 176));
                }

                // 策略2：解析 -> HTTP -> DNS -> 保底IP
                requestParams.setMaxRetries(6);
                chain.add(new HttpRetryHandler());
                chain.add(new IpResolveHandler());
                chain.add(new ConnectRetryHandler());
                chain.add(new HttpFetchHandler(selectProvider()));
                chain.add(new DnsLookupHandler());
                chain.add(new GuaranteedIpInterceptor());
            }
        }

        // 启动拦截器链并返回其结果。
        ChainExecutor<DnsQueryResult> ch = new ChainExecutor<>(chain, 0, this);
        return ch.execute();
    }
}
