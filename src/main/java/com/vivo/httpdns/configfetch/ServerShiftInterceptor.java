/*
 * Wraps the rest of the config-fetch chain with server failover. It runs the chain once against
 * the request's current server. While the resulting Config asks for a shift and the request can
 * move to another server, it runs the chain again. An IOException on the first attempt falls back
 * to the Config already held in the chain context, so the failover loop always has a Config to
 * test.
 */
package com.vivo.httpdns.configfetch;

import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.AbstractChainHandler;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;

import app.core.codec.StringDecryptor;

/**
 * 负责故障转移
 */
public class ServerShiftInterceptor extends AbstractChainHandler<Config> {

    private static final String tag = null;

    public ServerShiftInterceptor() {
        super(StringDecryptor.decryptString(new byte[]{}, 38));
    }

    @Override
    public Config intercept(RequestChain.Chain<Config> chain) {
        Config config = chain.getContext().getConfig();

        HttpRequest request = chain.getContext().getRequest();

        if (HttpDnsLogger.internalLogEnabled) {
            String logContent = StringDecryptor.decodeString(new byte[]{}, 254) + request.getServer();
            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 90), logContent);
        }

        Config conf;
        try {
            conf = chain.proceed();
        } catch (IOException e) {
            // Falling back to the context Config keeps conf set for the loop below; other
            // exceptions from the first attempt are not caught and leave this method.
            conf = config;
            if (HttpDnsLogger.internalLogEnabled) {
                String logContent = StringDecryptor.decryptString(new byte[]{}, 20) + request.getRequestUrl();
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 202), logContent, e);
            }
        }

        // 依次切换服务器重试
        while (conf.shouldShiftServer() && request.shiftServer()) {
            // A failed retry is only logged and conf keeps the previous attempt's value, so the
            // loop moves to the next server; it ends once a result no longer asks for a shift or
            // shiftServer returns false.
            try {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decodeString(new byte[]{}, 32), StringDecryptor.decryptString(new byte[]{}, 119) + request.getServer());
                }
                conf = chain.proceed();
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String logContent = StringDecryptor.decodeString(new byte[]{}, 7) + request.getRequestUrl();
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 189), logContent, e);
                }
            }
        }
        return conf;
    }
}
