/*
 * Serves DNS results from the in-memory cache and refreshes the cache from the handlers further
 * down the chain. A non-empty, unexpired record whose state bits cover the requested query type is
 * returned at once with code 10, and the chain goes no further. A missing, empty, expired or
 * wrong-type record logs a reason and falls through to the next handler. A non-empty,
 * non-temporary record returned from there is written back under the same cache key. With no next
 * handler the result is code -13.
 */
package com.vivo.httpdns.f.handler;

import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsCacheManager;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.AbstractChainHandler;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsQueryResult;

import java.io.IOException;
import java.util.Arrays;

import app.core.codec.StringDecryptor;

/**
 * 内存缓存拦截器
 */
public class CacheInterceptor extends AbstractChainHandler<DnsQueryResult> {

    private static final String tag = null;

    public CacheInterceptor() {
        super(StringDecryptor.decodeString(new byte[]{}, 182));
    }

    @Override
    public DnsQueryResult intercept(RequestChain.Chain<DnsQueryResult> chain) throws IOException {
        HttpRequest request = chain.getContext().getRequest();
        DnsCacheManager dnsCahce = chain.getContext().getCacheManager();
        // The request's cache key is used both for this lookup and for the write after proceeding,
        // so both touch the same entry.
        DnsRecord dnsRecord = dnsCahce.getRecord(request.getCacheKey());

        Config config = chain.getContext().getConfig();

        if (dnsRecord == null || dnsRecord.isEmpty()) {
            String message = StringDecryptor.decodeString(new byte[]{}, 204);

            new DnsQueryResult.Builder(chain, this).record(dnsRecord).code(-12).message(message).build();

            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{}, 171), message);
            }
        } else if (dnsRecord.isExpired(config)) {
            String message = StringDecryptor.decryptString(new byte[]{}, 149);

            new DnsQueryResult.Builder(chain, this).record(dnsRecord).code(-11).success(false).message(message).build();

            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{}, 171), message);
            }
        } else if ((dnsRecord.getState() & request.getQueryType()) != 0) {
            // Reached only when the record is present, non-empty and not expired under config. The
            // bitwise AND makes it a hit when any bit of the query type is set in the record's
            // state. For example, state 3 with query type 1 gives 1 and hits, while state 2 with
            // query type 1 gives 0 and goes on to the next handler.
            String message = StringDecryptor.decryptString(new byte[]{}, 13) + request.getHost() + StringDecryptor.decodeString(new byte[]{}, 144) + Arrays.toString(dnsRecord.getIps());

            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecryptor.decodeString(new byte[]{}, 221), message);
            }

            return new DnsQueryResult.Builder(chain, this).code(10).success(true).record(dnsRecord).state(dnsRecord.getState()).message(message).build();
        } else {
            String message = StringDecryptor.decryptString(new byte[]{}, 207);

            new DnsQueryResult.Builder(chain, this).record(dnsRecord).code(-14).success(false).message(message).build();

            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{}, 171), message);
            }
        }

        DnsQueryResult result;

        // Every miss ends up here; without a further handler there is nothing left to resolve
        // from, so a -13 result with no record is returned.
        if (chain.nextHandler() == null) {
            String message = StringDecryptor.decryptString(new byte[]{}, 157);


            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{}, 245), message);
            }

            result = new DnsQueryResult.Builder(chain, this).code(-13).message(message).build();
        } else {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decryptString(new byte[]{}, 241) + chain.nextHandler().getName() + StringDecryptor.decodeString(new byte[]{}, 75);
                HttpDnsLogger.warn(StringDecryptor.decryptString(new byte[]{}, 175), message);
            }

            // An IOException from the downstream handlers is not caught here and leaves the method
            // without touching the cache.
            result = chain.proceed();

            DnsRecord newRecord = result.getRecord();

            // Temporary records are returned to the caller but kept out of the cache, as are null
            // and empty ones, so a downstream result without usable IPs never replaces the cached
            // entry.
            if (newRecord != null && !newRecord.isEmpty() && !newRecord.isTemporary()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String message = StringDecryptor.decryptString(new byte[]{}, 161) + Arrays.toString(newRecord.getIps());

                    HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 35), message);
                }

                dnsCahce.putRecord(request.getCacheKey(), newRecord);
            }
        }

        return result;
    }
}
