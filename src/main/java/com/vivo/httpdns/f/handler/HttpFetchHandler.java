/*
 * Sends the DNS request over HTTP with an HttpClient built from the context's request, config,
 * socket factory and hostname verifier, then maps the response to a DnsQueryResult. When retry is
 * enabled, the fetch runs only if the request has flag 4. Without it, the chain goes on if a
 * previous result exists; if not, the step fails with state -45. A forbidden config fails with -2
 * and sends no request. Only a redirect with a non-empty Location carries an answer: the location
 * is parsed through the injected ResultFactory, and a record that passes HttpDnsUtils.filterHosts
 * is saved and returned at once as state 0. Every other outcome goes to the next handler when a
 * previous result exists.
 */
package com.vivo.httpdns.f.handler;

import android.text.TextUtils;

import com.vivo.httpdns.core.RequestChain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.AbstractChainHandler;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.result.DnsQueryResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.parse.ResultFactory;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import app.core.codec.StringDecryptor;

public class HttpFetchHandler extends AbstractChainHandler<DnsQueryResult> {
    private static final String TAG = null;
    /**
     * Set by the constructor and used only to turn a redirect's Location into a record.
     */
    private ResultFactory resultFactory;

    public HttpFetchHandler(ResultFactory resultFactory) {

        super(StringDecryptor.decode(new byte[]{}, 104));

        this.resultFactory = resultFactory;
    }

    @Override
    public DnsQueryResult handle(RequestChain.Chain<DnsQueryResult> chain) throws IOException {

        HttpRequest httpRequest = chain.getContext().getRequest();
        Config config = chain.getContext().getConfig();
        DnsQueryResult dnsQueryResult;
        String info = "";

        // The client is built before the retry gate, so it is created even when this step is
        // skipped.
        HttpClient client = new HttpClient(httpRequest, config, chain.getContext().getSocketFactory(), chain.getContext().getHostnameVerifier());
        if (httpRequest.isRetryEnabled()) {
            // on retries this step only runs when its flag is present; otherwise the previous result is passed on
            if (httpRequest.hasFlag(4)) {
                httpRequest.setFlag(4);
            } else {
                if (chain.previousResult() != null) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        info = StringDecryptor.decryptString(new byte[]{}, 128) +
                                chain.previousResult().getMessage() + StringDecryptor.decryptString(new byte[]{}, 74);
                        HttpDnsLogger.warn(StringDecryptor.decode(new byte[]{}, 19), info);
                    }
                    return chain.proceed();
                }
                info = StringDecryptor.decode(new byte[]{}, 0);
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 48), info);
                }
                return new DnsQueryResult.Builder(chain, this).setState(-45).setMessage(info).build();
            }
        }

        if (config.isForbiden()) {
            info = StringDecryptor.decode(new byte[]{}, 125);
            dnsQueryResult = new DnsQueryResult.Builder(chain, this).setState(-2).setMessage(info).build();
        } else {

            try {
                // Only HttpException is caught below; any other exception from execute leaves
                // handle.
                HttpResponse response = client.execute();

                // An error response becomes state 1 with the HTTP status code as errorCode.
                if (response.isError()) {
                    int err = response.statusCode;
                    info = StringDecryptor.decryptString(new byte[]{}, 56) + response.message;
                    dnsQueryResult = new DnsQueryResult.Builder(chain, this).setState(1).setErrorCode(err).setMessage(info).build();
                } else {

                    if (response.isRedirect() && !TextUtils.isEmpty(response.location)) {

                        // Unlike the other branches, this result comes from resolve() after
                        // query(location, resultFactory), so its record is whatever the factory
                        // made from the Location value.
                        dnsQueryResult = new DnsQueryResult.Builder(chain, this).setErrorCode(response.statusCode).query(response.location, resultFactory).resolve();

                        if (HttpDnsUtils.filterHosts(dnsQueryResult.getRecord(), chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                            info = StringDecryptor.decode(new byte[]{}, 117) + response.location;
                            if (HttpDnsLogger.internalLogEnabled) {
                                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 189), info);
                            }
                            // An accepted record is marked local, status 4 and state 0, then
                            // persisted with save(). It returns without continuing the chain, even
                            // when an earlier result exists.
                            dnsQueryResult.setLocal(true).setStatus(4).setState(0).setErrorCode(response.statusCode).setMessage(info).save();
                            return dnsQueryResult;
                        } else {
                            info = StringDecryptor.decryptString(new byte[]{}, 129) + response.location;
                            // A rejected record is still saved, with state 3, before falling
                            // through to the chain fallback below.
                            dnsQueryResult.setState(3).setErrorCode(response.statusCode).setMessage(info).save();
                        }

                    } else {
                        // A non-error response that is not a redirect, or a redirect with an empty
                        // Location, ends as state 4. The message holds the status code and the
                        // location, which may be empty or null.
                        int err = response.statusCode;
                        info = StringDecryptor.decryptString(new byte[]{}, 234) + err
                                + StringDecryptor.decode(new byte[]{}, 209) + response.location;
                        dnsQueryResult = new DnsQueryResult.Builder(chain, this).setState(4).setErrorCode(err).setMessage(info).build();
                    }
                }

            } catch (HttpException e) {
                info = StringDecryptor.decryptString(new byte[]{}, 223) + e;
                // A transport failure has no HTTP status, so errorCode is set to -1 and the state
                // to 2.
                dnsQueryResult = new DnsQueryResult.Builder(chain, this).setState(2).setErrorCode(-1).setMessage(info).build();
            }

        }

        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 105), info);
        }

        // With an earlier result in the chain, the chain continues and the result built above is
        // dropped.
        if (chain.previousResult() != null) {
            if (HttpDnsLogger.internalLogEnabled) {
                info = StringDecryptor.decode(new byte[]{}, 82) + chain.previousResult().getMessage() + StringDecryptor.decryptString(new byte[]{}, 252);
                HttpDnsLogger.warn(StringDecryptor.decryptString(new byte[]{}, 229), info);
            }
            return chain.proceed();
        }

        // Reached only when no earlier result exists.
        return dnsQueryResult;
    }

}
