/*
 * Fetches remote DNS configuration over HTTP and applies the JSON reply to the request's Config
 * object. As a chain handler, fetch() takes the Config, HTTP request, SSL socket factory and
 * hostname verifier from the chain's request, runs one HttpClient call, and parses a successful
 * non-empty body into a JSONObject. ConfigParseTask then checks a status code, reads the first
 * element of a data array, and writes its values into that same Config through chained setters.
 * Each failure path only logs, and fetch() returns the Config it was given, whether changed or
 * not.
 */
package com.vivo.httpdns.configfetch;

import android.text.TextUtils;

import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.client.DnsTask;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.AbstractChainHandler;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AesCipher;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.core.codec.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends AbstractChainHandler<Config> {

    public ConfigFetcher() {
        super(StringDecryptor.decodeString(new byte[]{}, 160));
    }

    @Override
    public Config fetch(RequestChain.Chain chain) throws IOException {
        Config config = chain.request().getConfig();
        HttpRequest httpRequest = chain.request().getHttpRequest();
        SSLSocketFactory sslSocketFactory = chain.request().getSslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.request().getHostnameVerifier();
        // A fresh HttpClient is built on each call from the chain's request, so the handler itself
        // keeps no state between fetches.
        HttpClient httpClient = new HttpClient(httpRequest, config, sslSocketFactory, hostnameVerifier);
        HttpResponse httpResponse = null;
        // An HttpException from execute() is logged and swallowed, which leaves httpResponse null
        // and drops straight to returning the unchanged config.
        try {
            httpResponse = httpClient.execute();
        } catch (HttpException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{}, 83), StringDecryptor.decodeString(new byte[]{}, 212) + e);
            }
        }
        // Three outcomes are told apart here: a response carrying an exception, a non-success
        // status, and success. Only the last one can modify the config.
        if (httpResponse != null) {
            if (httpResponse.hasException()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpException httpException = httpResponse.exception;
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 112), StringDecryptor.decryptString(new byte[]{}, 222), httpException);
                }
            } else if (!httpResponse.isSuccessful()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 222), StringDecryptor.decodeString(new byte[]{}, 180) + httpResponse.code);
                }
            } else {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 181), StringDecryptor.decryptString(new byte[]{}, 198) + httpResponse.body);
                }
                JSONObject jsonObject = null;
                // A null or empty body (TextUtils.isEmpty) leaves jsonObject null, and so does
                // malformed JSON caught below, so nothing is parsed in either case.
                if (httpResponse.isSuccessful() && !TextUtils.isEmpty(httpResponse.body)) {
                    try {
                        jsonObject = new JSONObject(httpResponse.body);
                    } catch (JSONException e) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{}, 188), StringDecryptor.decryptString(new byte[]{}, 132), e);
                        }
                    }
                }
                if (jsonObject != null) {
                    // The task receives the same Config instance that fetch() returns, so whatever
                    // it sets is what the caller sees. run() is called directly on this thread.
                    new ConfigParseTask(jsonObject, config).run();
                }
            }
        }
        // The config is returned on every path, including failures, so callers cannot tell from
        // the return value alone whether it was refreshed.
        return config;
    }

    /**
     * Copies fields from one parsed server reply into a Config. It holds the reply and the target
     * config as final fields and does all its work in execute().
     */
    public static class ConfigParseTask extends DnsTask {
        private static final int DEFAULT_ERROR_CODE = 0;
        private static final int DEFAULT_TIMEOUT = 30000;
        private static final int DISABLED = 1;
        private static final int ENABLED = 1;
        public final JSONObject response;
        public final Config config;

        public ConfigParseTask(JSONObject response, Config config) {
            super(StringDecryptor.decryptString(new byte[]{}, 94), new Object[0]);
            this.response = response;
            this.config = config;
        }

        @Override
        public void execute() {
            JSONObject response = this.response;
            // A null or empty object returns before success() is called, leaving the config
            // exactly as it was.
            if (response == null || response.length() <= 0) {
                return;
            }
            // optInt yields 0 when the key is missing or not numeric, so a reply without a code is
            // accepted. Only 0 and 30000 pass, the same values as DEFAULT_ERROR_CODE and
            // DEFAULT_TIMEOUT; any other code logs and returns without calling success().
            int code = this.response.optInt(StringDecryptor.decryptString(new byte[]{}, 2));
            if (code != 0 && code != 30000) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{}, 184), StringDecryptor.decryptString(new byte[]{}, 89) + code);
                }
                return;
            }
            // optString gives an empty string when the key is absent. The value is read here but
            // only stored later, together with the other scalar fields.
            String dataVersion = this.response.optString(StringDecryptor.decryptString(new byte[]{}, 192));
            JSONArray dataArray = this.response.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 115));
            // Unlike the bad-code path, a missing or empty data array still calls success(), even
            // though no field has been changed.
            if (dataArray == null || dataArray.length() == 0) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 238), StringDecryptor.decryptString(new byte[]{}, 208) + code);
                }
                this.config.success();
                return;
            }
            // Only the first array element is used; any further elements are ignored.
            JSONObject data = dataArray.optJSONObject(0);
            if (data == null) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 217), StringDecryptor.decodeString(new byte[]{}, 190) + code);
                }
                this.config.success();
                return;
            }
            // The array fields are stored as their JSON text, and an absent array leaves the
            // config's previous value in place.
            JSONArray backDomains = data.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 219));
            if (backDomains != null) {
                this.config.setBackDomains(backDomains.toString());
            }
            JSONArray whiteList = data.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 229));
            if (whiteList != null) {
                this.config.setWhiteList(whiteList.toString());
            }
            JSONArray preParseDomains = data.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 118));
            if (preParseDomains != null) {
                this.config.setPreParseDomains(preParseDomains.toString());
            }
            JSONArray guaranteedDomainIps = data.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 132));
            if (guaranteedDomainIps != null) {
                this.config.setGuaranteedDomainIps(guaranteedDomainIps.toString());
            }
            // A missing key gives 0, and with 0 the offset is always 0, because 1 * Math.random()
            // lies in [0, 1) and truncates to 0.
            int delayRange = data.optInt(StringDecryptor.decryptString(new byte[]{}, 81));
            boolean logEnabled = HttpDnsLogger.internalLogEnabled;
            if (logEnabled) {
                HttpDnsLogger.info(StringDecryptor.decodeString(new byte[]{}, 0), StringDecryptor.decodeString(new byte[]{}, 191) + delayRange);
            }
            int expireTime = data.optInt(StringDecryptor.decodeString(new byte[]{}, 195));
            // random offset in [-delayRange, delayRange]
            int offset = (int) ((delayRange + delayRange + 1) * Math.random() - delayRange);
            // With delayRange 10, a Math.random() of 0.2 gives 21 * 0.2 - 10 = -5.8, which the
            // cast truncates toward zero to -5, so delayTime is 5. A value of 0.9 gives 8.9, so
            // delayTime is 8.
            int delayTime = Math.abs(offset);
            if (logEnabled) {
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 235), StringDecryptor.decodeString(new byte[]{}, 18) + delayTime);
            }
            // The expiry is shifted only when it exceeds delayRange. Since offset is never below
            // -delayRange, a shifted value stays positive: 600 with offset -5 becomes 595, while 5
            // with delayRange 10 stays 5.
            int adjustedExpireTime = expireTime > delayRange ? expireTime + offset : expireTime;
            int provider = data.optInt(StringDecryptor.decodeString(new byte[]{}, 213));
            int strategy = data.optInt(StringDecryptor.decryptString(new byte[]{}, 44));
            int cacheTime = data.optInt(StringDecryptor.decodeString(new byte[]{}, 178));
            int scheme = data.optInt(StringDecryptor.decryptString(new byte[]{}, 245));
            int forbiden = data.optInt(StringDecryptor.decryptString(new byte[]{}, 231));
            // Each switch is true only for the exact integer 1; a missing key reads as 0 and gives
            // false.
            boolean monitorSwitch = data.optInt(StringDecryptor.decodeString(new byte[]{}, 140)) == 1;
            boolean preParseSwitch = data.optInt(StringDecryptor.decodeString(new byte[]{}, 102)) == 1;
            boolean ipGuaranteedEnable = data.optInt(StringDecryptor.decryptString(new byte[]{}, 164)) == 1;
            boolean allowHttpOnly = data.optInt(StringDecryptor.decryptString(new byte[]{}, 60)) == 1;
            String sampleRatio = data.optString(StringDecryptor.decryptString(new byte[]{}, 33));
            String errorIps = data.optString(StringDecryptor.decodeString(new byte[]{}, 36));
            // These setters run unconditionally, so a missing key overwrites the earlier value
            // with 0, false or an empty string. This differs from the array fields above, which
            // keep their old values when absent.
            this.config.setDataVersion(dataVersion).setDelayTime(delayTime).setExpireTime(adjustedExpireTime).setProvider(provider).setStrategy(strategy).setCacheTime(cacheTime).setScheme(scheme).setForbiden(forbiden).setErrorIpsStr(errorIps).setMonitorSwitch(monitorSwitch).setPreParseSwitch(preParseSwitch).setIpGuaranteedEnable(ipGuaranteedEnable).setAllowHttpOnly(allowHttpOnly).setSampleRatio(sampleRatio);
            JSONObject serverInfo = data.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 141));
            // Without a server info object, the server IPs and credentials keep the values they
            // had before.
            if (serverInfo != null) {
                String encryptedAccountId = serverInfo.optString(StringDecryptor.decodeString(new byte[]{}, 28));
                String encryptedSecret = serverInfo.optString(StringDecryptor.decryptString(new byte[]{}, 14));
                String encryptedToken = serverInfo.optString(StringDecryptor.decodeString(new byte[]{}, 116));
                if (logEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 62), StringDecryptor.decodeString(new byte[]{}, 202) + encryptedAccountId + StringDecryptor.decryptString(new byte[]{}, 252) + encryptedSecret + StringDecryptor.decryptString(new byte[]{}, 101) + encryptedToken);
                }
                String httpServerIps = serverInfo.optString(StringDecryptor.decryptString(new byte[]{}, 72));
                String httpsServerIps = serverInfo.optString(StringDecryptor.decodeString(new byte[]{}, 118));
                // The IPs are stored before decryption is tried, so they are kept even if a
                // decrypt call below throws.
                this.config.setHttpServerIps(HttpDnsUtils.trimOrEmpty(httpServerIps)).setHttpsServerIps(HttpDnsUtils.trimOrEmpty(httpsServerIps));
                try {
                    // The three decrypt calls sit in one chained expression. If one throws, the
                    // setters after it are skipped and the ones before it stay applied. The
                    // exception is printed and parsing continues.
                    this.config.setAccountId(AesCipher.decrypt(encryptedAccountId, StringDecryptor.decryptString(new byte[]{}, 36), StringDecryptor.decodeString(new byte[]{}, 155))).setSecret(AesCipher.decrypt(encryptedSecret, StringDecryptor.decodeString(new byte[]{}, 200), StringDecryptor.decodeString(new byte[]{}, 46))).setToken(AesCipher.decrypt(encryptedToken, StringDecryptor.decodeString(new byte[]{}, 155), StringDecryptor.decodeString(new byte[]{}, 174)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The update time and success() are reached whenever a data object exists, whatever
            // happened with the server info or its decryption.
            this.config.setUpdateTime(System.currentTimeMillis());
            this.config.success();
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 200), StringDecryptor.decodeString(new byte[]{}, 54));
            }
        }
    }
}
