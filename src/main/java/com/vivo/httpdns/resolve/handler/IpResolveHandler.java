/*
 * Resolves a host's IPs as one handler in a request chain. It first inspects the cached record for
 * the request host, then calls the next handler up to maxRetries times and filters the returned
 * IPs against the request's excluded list. The cached record sets the starting state: an expired
 * record passes its sequence id onto the request, while a fresh or missing record only preloads a
 * fallback result with code -41 or -42. Results fetched remotely rather than from cache are
 * written back through the cache manager, keyed by host. Negative codes mark the failure paths:
 * -5, -6, -7 and -43.
 */
package com.vivo.httpdns.resolve.handler;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.database.DnsCacheManager;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.interceptor.AbstractChainHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsQueryResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.util.Arrays;

import app.core.codec.StringDecryptor;

public class IpResolveHandler extends AbstractChainHandler<DnsQueryResult> {

    private static final String tag = null;
    /**
     * Caps calls to chain.proceed() per intercept; with 2, one empty result still leaves a second
     * attempt before the -7 fallback.
     */
    private final int maxRetries = 2;

    public IpResolveHandler() {
        super(StringDecryptor.decryptString(new byte[]{}, 181));
    }

    @Override
    public DnsQueryResult intercept(RequestChain.Chain<DnsQueryResult> chain) throws IOException {
        DnsCacheManager cacheManager = chain.context().cacheManager();
        HttpRequest request = chain.context().request();

        // 先看本地缓存是否有缓存数据， 以及缓存数据是否可用
        DnsRecord oldRecord = cacheManager.getRecord(request.getHost());
        Config config = chain.context().config();
        DnsQueryResult ret = null;
        // A null record and an empty one are treated alike and take the -42 branch.
        if (oldRecord != null && !oldRecord.isEmpty()) {
            // 如果该缓存已失效，需要重新请求
            if (oldRecord.isExpired(config)) {
                // 后续的重试逻辑，应该携带该缓存返回的序列号信息
                int seqId = oldRecord.getSeqId();
                // Setting the id before the loop means every proceed() call below sees the cached
                // record's sequence id.
                request.setSeqId(seqId);
                // 记录日志
                boolean enableLog = HttpDnsLogger.internalLogEnabled;
                if (enableLog) {
                    String message = StringDecryptor.decryptString(new byte[]{}, 33) + seqId + StringDecryptor.decryptString(new byte[]{}, 158) + request.getSeqId();
                    HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 166), message);
                }

                // 判断是否允许重新请求
                if (!request.isRetryEnabled()) {
                    // With retries disabled an expired record cannot be refreshed, so the handler
                    // stops here with -5 without touching the next handler.
                    String message = StringDecryptor.decryptString(new byte[]{}, 52);
                    if (enableLog) {
                        HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 175), message);
                    }
                    return new DnsQueryResult.Builder(chain, this)
                            .code(-5)
                            .message(message)
                            .build();
                }

            } else {
                // 缓存仍然可用
                String message = StringDecryptor.decode(new byte[]{}, 24);
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.warn(StringDecryptor.decode(new byte[]{}, 232), message);
                }
                // A fresh record does not end the call; this result is only kept in ret and is
                // what the final check sees if the loop below never runs.
                ret = new DnsQueryResult.Builder(chain, this)
                        .code(-41)
                        .message(message)
                        .build();
            }
        } else {
            String message = StringDecryptor.decode(new byte[]{}, 161);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.warn(StringDecryptor.decryptString(new byte[]{}, 34), message);
            }
            ret = new DnsQueryResult.Builder(chain, this)
                    .code(-42)
                    .message(message)
                    .build();
        }

        // Without a next handler nothing can be fetched, so -43 is returned even when a fallback
        // result is already held in ret.
        if (chain.next() == null) {
            String message = StringDecryptor.decryptString(new byte[]{}, 213);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 43), message);
            }
            return new DnsQueryResult.Builder(chain, this)
                    .code(-43)
                    .message(message)
                    .build();
        }

        if (HttpDnsLogger.internalLogEnabled) {
            String message = StringDecryptor.decryptString(new byte[]{}, 143) + chain.next().getName() + StringDecryptor.decode(new byte[]{}, 160);
            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 136), message);
        }

        // 查询ip地址，并匹配目的域名的ip列表
        int count = 0;
        // The retry flag is rechecked on each pass, so a handler further down that clears it stops
        // the loop; if it was never enabled the loop is skipped entirely.
        while (request.isRetryEnabled() && count < maxRetries) {
            count++;

            // 通过责任链获取新的解析结果
            ret = chain.proceed();
            DnsRecord newRecord = ret.getRecord();
            if (newRecord == null || newRecord.isEmpty()) {
                // An empty result uses up one of the attempts; if it is the last one it stays in
                // ret and leads to -7 after the loop.
                continue;
            }

            // 将序列号交给新的记录，并剔除需要排除的ip，得到可用ip列表
            String[] array = newRecord.getIps();
            String[] available = HttpDnsUtils.subtract(array, request.getExcludedIps());
            // The old record's sequence id carries over, or 0 when nothing was cached.
            newRecord.setSeqId((oldRecord != null ? oldRecord.getSeqId() : 0));

            if (available != null && available.length > 0) {
                String[] unavailable = HttpDnsUtils.subtract2(array, available);
                // The ip list is set to the subtract2 result for the cache write and then set to
                // the available list before return, so the cache write has to stay between the two
                // setIps calls.
                newRecord.setIps(unavailable);

                // 如果是远端查询需要更新到本地缓存中去
                if (!newRecord.isFromCache()) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        String message = StringDecryptor.decryptString(new byte[]{}, 20) + Arrays.toString(newRecord.getIps());
                        HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 55), message);
                    }
                    // Records that came from the cache are not written back.
                    cacheManager.putRecord(request.getHost(), newRecord);
                }

                newRecord.setIps(available);
                return ret;
            }

            // 如果是远端查询也需要更新到本地缓存中去
            if (!newRecord.isFromCache()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String message = StringDecryptor.decryptString(new byte[]{}, 251) + Arrays.toString(newRecord.getIps());
                    HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 17), message);
                }
                // The record is cached with its unfiltered ip list even though none of its IPs are
                // usable for this request.
                cacheManager.putRecord(request.getHost(), newRecord);
            }

            // Every ip was excluded, so the call fails with -6 at once instead of trying again.
            String message = StringDecryptor.decryptString(new byte[]{}, 159);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 37), message);
            }
            // 如果没有可用的ip，返回错误
            return new DnsQueryResult.Builder(chain, this)
                    .code(-6)
                    .message(message)
                    .build();
        }
        // Reached when the loop ran out of attempts or never ran; ret then holds the last
        // proceed() result or the -41/-42 fallback, and only a non-empty record is returned.
        if (ret != null && ret.getRecord() != null && !ret.getRecord().isEmpty()) {
            return ret;
        } else {
            String errorMessage = StringDecryptor.decryptString(new byte[]{}, 108);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 182), errorMessage);
            }
            // 没有可用的解析结果, 返回错误
            return new DnsQueryResult.Builder(chain, this)
                    .code(-7)
                    .message(errorMessage)
                    .build();
        }
    }
}
