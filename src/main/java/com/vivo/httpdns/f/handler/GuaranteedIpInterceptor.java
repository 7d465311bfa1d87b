/*
 * Answers a host from the guaranteed IPs held in Config, without a network lookup. Checks run in
 * order: a forbidden config returns -2 and a disabled feature returns -33, both ending the chain
 * here. Otherwise the host's IP string is split, and each entry is kept only if
 * HttpDnsUtils.isHostAllowed passes it against the config's error IP or regex list. Any entries
 * that remain become a new record, returned with code 30 and state 8. When none remain (-31) or
 * the host has no IPs (-32), the next handler, if any, takes over and its result replaces the
 * failure.
 */
package com.vivo.httpdns.f.handler;

import android.text.TextUtils;

import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.interceptor.AbstractChainHandler;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsQueryResult;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.codec.StringDecryptor;

/**
 * 拦截器：直接获取预约ip的最新数据
 */
public class GuaranteedIpInterceptor extends AbstractChainHandler<DnsQueryResult> {

    private static final String tag = null;

    public GuaranteedIpInterceptor() {
        super(StringDecryptor.decodeString(new byte[]{}, 98));
    }

    @Override
    public DnsQueryResult intercept(RequestChain.Chain<DnsQueryResult> chain) throws IOException {
        // 获取预约ip的域名
        Config config = chain.getContext().getConfig();
        String host = chain.getContext().getRequest().getHost();
        DnsQueryResult result = null;

        // Neither early return consults later handlers, so a forbidden or disabled config stops
        // resolution at this interceptor.
        if (config.isForbiden()) {
            String message = StringDecryptor.decodeString(new byte[]{}, 219);
            return new DnsQueryResult.Builder(chain, this).code(-2).message(message).build();
        } else if (!config.isIpGuaranteedEnable()) {
            String message = StringDecryptor.decodeString(new byte[]{}, 129);

            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{}, 105), message);
            }

            return new DnsQueryResult.Builder(chain, this).code(-33).message(message).build();
        } else {
            String ips = config.getGuaranteedIps(host);
            String message;
            if (!TextUtils.isEmpty(ips)) {
                String[] split = ips.split(StringDecryptor.decryptString(new byte[]{}, 41));
                // String.split drops trailing empty strings, so a value made only of delimiters
                // yields length 0 and reaches the -31 path.
                if (split.length > 0) {
                    List<String> tmpIps = new ArrayList<>();

                    for (String ip : split) {
                        // Entries that fail the check are dropped one by one and the rest keep
                        // their order; if all fail, the list stays empty and the -31 path follows.
                        if (HttpDnsUtils.isHostAllowed(ip, config.getErrorIpsOrRegexs())) {
                            tmpIps.add(ip);
                        }
                    }

                    if (tmpIps.size() > 0) {
                        DnsRecord guaranteedIpRecord = DnsRecord.create(host, tmpIps.toArray(new String[tmpIps.size()]));
                        String resultMessage = StringDecryptor.decryptString(new byte[]{}, 56) + host + StringDecryptor.decryptString(new byte[]{}, 149) + tmpIps;
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 217), resultMessage);
                        }

                        return new DnsQueryResult.Builder(chain, this).success(true).code(30).record(guaranteedIpRecord).state(8).message(resultMessage).build();
                    }
                }

                message = StringDecryptor.decryptString(new byte[]{}, 221);
                result = new DnsQueryResult.Builder(chain, this).code(-31).message(message).build();
            } else {
                message = StringDecryptor.decryptString(new byte[]{}, 50);
                result = new DnsQueryResult.Builder(chain, this).code(-32).message(message).build();
            }

            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 74), message);
            }

            // Without a next handler, the -31 or -32 result built above is returned as is.
            if (chain.nextHandler() != null) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String logMessage = StringDecryptor.decryptString(new byte[]{}, 59) + chain.nextHandler().getName() + StringDecryptor.decryptString(new byte[]{}, 31);
                    HttpDnsLogger.warn(StringDecryptor.decryptString(new byte[]{}, 254), logMessage);
                }

                result = chain.proceed();
            }
        }

        return result;
    }
}
