/*
 * Runs the rest of the request chain, and while the result is unusable and the request reports
 * more attempts, calls nextAttempt on the request and runs the chain again. Usability is judged as
 * in ConnectRetryHandler: a non-null result whose record exists and whose IPs are not flagged
 * invalid. The last result is returned, usable or not.
 */
package com.vivo.httpdns.f.handler;

import com.vivo.httpdns.core.RequestChain;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.chain.AbstractChainHandler;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.result.DnsQueryResult;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;

import app.core.codec.StringDecryptor;

/**
 * @Description: retry request.
 */

public class HttpRetryHandler extends AbstractChainHandler<DnsQueryResult> {
    private static final String TAG = null;

    public HttpRetryHandler() {
        super(StringDecryptor.decode(new byte[]{}, 58));
    }

    /**
     * @param dnsQueryResult dnsQueryResult
     * @return result
     * @Title: isUsable
     * @Description: check result validity.
     */
    private boolean isUsable(DnsQueryResult dnsQueryResult) {
        // A null result, a missing record or invalid IPs keep the retry loop in handle running.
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
        // The cast requires the context's request to be a DnsHttpRequest, or ClassCastException is
        // thrown.
        DnsHttpRequest request = (DnsHttpRequest) chain.getContext().getRequest();
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 85), StringDecryptor.decryptString(new byte[]{}, 116) + request.getHost());
        }

        DnsQueryResult cur = chain.proceed();
        // Each pass calls nextAttempt before rerunning the chain. The loop ends at the first
        // usable result or once hasMoreAttempts is false.
        while (!isUsable(cur) && request.hasMoreAttempts()) {
            request.nextAttempt();
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 122), StringDecryptor.decryptString(new byte[]{}, 148) + request.getHost());
            }

            cur = chain.proceed();
        }

        // May still be unusable, or null, when attempts run out.
        return cur;
    }
}
