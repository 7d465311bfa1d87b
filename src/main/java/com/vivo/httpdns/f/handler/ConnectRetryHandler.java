/*
 * Runs the rest of the request chain and runs it again while the result is unusable and the
 * request's canRetry still allows it. A result counts as usable only when it is non-null, has a
 * record, and that record's IPs are not flagged invalid. The last result is returned whether
 * usable or not.
 */
package com.vivo.httpdns.f.handler;

import com.vivo.httpdns.core.RequestChain;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.chain.AbstractChainHandler;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsQueryResult;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;

import app.core.codec.StringDecryptor;

/**
 * @Description: Chain Handler Implement in Request Chain, is belongs to Chain Of Responsibility Design Pattern
 */

public class ConnectRetryHandler extends AbstractChainHandler<DnsQueryResult> {
    private static final String TAG = null;

    public ConnectRetryHandler() {
        super(StringDecryptor.decode(new byte[]{}, 254));
    }

    /**
     *
     * @param dnsQueryResult DnsQueryResult
     * @return result
     * @Title: isUsable
     * @Description: check result validity.
     */
    private boolean isUsable(DnsQueryResult dnsQueryResult) {
        // A null result, a missing record or a record with invalid IPs all count as unusable,
        // which keeps the loop in handle going.
        if (dnsQueryResult == null) {
            return false;
        }

        DnsRecord result = dnsQueryResult.getRecord();
        if (result == null) {
            return false;
        }
        return !result.isIpsInvalid();
    }

    @Override
    public DnsQueryResult handle(RequestChain.Chain<DnsQueryResult> chain) throws IOException {
        // The cast requires the context's request to be a DnsHttpRequest; any other HttpRequest
        // type throws ClassCastException here.
        HttpRequest request = (DnsHttpRequest) chain.getContext().getRequest();
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 184), StringDecryptor.decode(new byte[]{}, 213) + request.getUrl());
        }

        // The first pass always runs the downstream handlers; the loop stops only when a usable
        // result comes back or canRetry returns false.
        DnsQueryResult cur = chain.proceed();
        while (!isUsable(cur) && request.canRetry()) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 179), StringDecryptor.decode(new byte[]{}, 254) + request.getUrl());
            }

            cur = chain.proceed();
        }

        // May still be unusable, or null, once retries run out.
        return cur;
    }
}
