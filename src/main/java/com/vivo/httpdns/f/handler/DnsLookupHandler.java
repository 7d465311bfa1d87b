/*
 * Resolves the request host with the platform resolver, InetAddress.getByName, and turns the
 * answer into a DnsQueryResult. When retry is enabled, the lookup runs only if the request has
 * flag 2. Without that flag, the chain goes on if a previous result exists; if not, the step fails
 * with state -44. A resolved IP that HttpDnsUtils.isHostAllowed accepts against the configured
 * error IPs or regexes ends the chain at once as a local result with state 20. A rejected IP (-21)
 * or a failed lookup (-22) goes to the next handler when a previous result exists, and is returned
 * otherwise.
 */
package com.vivo.httpdns.f.handler;

import android.text.TextUtils;

import com.vivo.httpdns.core.RequestChain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.chain.AbstractChainHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsQueryResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.parse.ResultFactory;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.net.InetAddress;

import app.core.codec.StringDecryptor;

public class DnsLookupHandler extends AbstractChainHandler<DnsQueryResult> {
    private static final String TAG = null;

    public DnsLookupHandler() {
        super(StringDecryptor.decryptString(new byte[]{}, 9));
    }

    @Override
    public DnsQueryResult handle(RequestChain.Chain<DnsQueryResult> chain) throws IOException {
        DnsQueryResult dnsQueryResult;
        String ip = "";
        String info = "";
        HttpRequest httpRequest = chain.getContext().getRequest();
        String host = httpRequest.getHost();

        if (httpRequest.isRetryEnabled()) {
            // on retries this step only runs when its flag is present; otherwise the previous result is passed on
            if (httpRequest.hasFlag(2)) {
                httpRequest.setFlag(2);
            } else {
                // A previous result means there is something to continue from, so this step is
                // skipped; with none, there is nothing to fall back on and -44 is returned.
                if (chain.previousResult() != null) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        info = StringDecryptor.decode(new byte[]{}, 148) +
                                chain.previousResult().getMessage() + StringDecryptor.decode(new byte[]{}, 243);
                        HttpDnsLogger.warn(StringDecryptor.decryptString(new byte[]{}, 251), info);
                    }
                    return chain.proceed();
                }
                info = StringDecryptor.decryptString(new byte[]{}, 216);
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 181), info);
                }
                return new DnsQueryResult.Builder(chain, this).setState(-44).setMessage(info).build();
            }
        }

        // For an IP-literal host, getByName returns it without a lookup. Any exception leaves ip
        // empty and puts its text into info, which feeds the -22 message.
        try {
            InetAddress address = InetAddress.getByName(host);
            // Only the single address from getByName is kept, as a string; a null address leaves
            // both ip and info empty.
            ip = address != null ? address.getHostAddress() : "";
        } catch (Exception e) {
            info = e.toString();
            if (HttpDnsLogger.internalLogEnabled) {
                info = e.toString();
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 184), info);
            }
        }

        if (!TextUtils.isEmpty(ip)) {

            // The factory builds a one-IP DnsRecord for the request host from its clientIp
            // argument, ignoring the result and config passed in.
            DnsQueryResult.Builder builder = new DnsQueryResult.Builder(chain, this).query(ip, new ResultFactory() {
                @Override
                public DnsRecord create(DnsQueryResult result, HttpRequest request, Config config, String clientIp) {
                    return DnsRecord.create(request.getHost(), new String[]{clientIp});
                }
            });

            if (HttpDnsUtils.isHostAllowed(ip, chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                info = StringDecryptor.decryptString(new byte[]{}, 6) + ip;
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 130), info);
                }
                // A local success ends the chain here; it is not continued even when a previous
                // result exists.
                return builder.setState(20)
                        .setLocal(true)
                        .setStatus(2)
                        .setMessage(info).build();
            } else {
                info = StringDecryptor.decryptString(new byte[]{}, 244) + ip;
                dnsQueryResult = builder.setState(-21)
                        .setMessage(info).build();
            }
        } else {
            // The message is a prefix plus the exception text. It is only the prefix when
            // getByName returned null without throwing.
            info = StringDecryptor.decode(new byte[]{}, 78) + info;
            dnsQueryResult = new DnsQueryResult.Builder(chain, this).setState(-22).setMessage(info).build();
        }

        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 46), info);
        }

        // Both failure paths reach this point. With an earlier result, the chain continues and the
        // -21 or -22 result built above is dropped.
        if (chain.previousResult() != null) {
            if (HttpDnsLogger.internalLogEnabled) {
                info = StringDecryptor.decryptString(new byte[]{}, 212) + chain.previousResult().getMessage() + StringDecryptor.decode(new byte[]{}, 1);
                HttpDnsLogger.warn(StringDecryptor.decode(new byte[]{}, 253), info);
            }
            return chain.proceed();
        }

        // Returned only when no earlier result exists in the chain.
        return dnsQueryResult;
    }
}
