package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.database.AnnotatedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The resolver's remote config, kept in preferences between runs (the account, secret and token
 * AES-encrypted there): provider and strategy, server lists, cache and refresh times, white list,
 * blocked IPs, guaranteed IPs, pre-resolve list and switches.
 */
@AnnotatedPrefs.PrefName("httpdns_config")
public class Config extends AnnotatedPrefs {
    @PrefField("data_version")
    private String dataVersion = "";
    @PrefField("delay_time")
    private int delayTime;
    /** Seconds after a fetch before the config is fetched again. */
    @PrefField("expire_time")
    private int expireTime = 3600;
    @PrefField("provider")
    private int provider;
    /** 0: cache, system DNS, guaranteed IPs; 1: ... then HTTP DNS before the guaranteed IPs; 2: HTTP DNS before system DNS. */
    @PrefField("strategy")
    private int strategy = 2;
    /** Seconds a resolved record stays in use. */
    @PrefField("cache_time")
    private int cacheTime = 600;
    /** 1: HTTPS. */
    @PrefField("scheme")
    private int scheme;
    @PrefField("forbiden")
    private int forbiden;
    @PrefField("error_ips")
    private String errorIpsStr = "";
    @PrefField("monitor_switch")
    private boolean monitorSwitch;
    @PrefField("pre_parse_switch")
    private boolean preParseSwitch;
    @PrefField("ip_guaranteed_enable")
    private boolean ipGuaranteedEnable;
    @PrefField("allow_http_only")
    private boolean allowHttpOnly;
    @PrefField("sample_ratio")
    private String sampleRatio = "";
    @PrefField("http_server_ips")
    private String httpServerIps = "";
    @PrefField("https_server_ips")
    private String httpsServerIps = "";
    @PrefField(value = "account_id", group = GROUP_ENCRYPT)
    private String accountId = "";
    @PrefField(value = "secret", group = GROUP_ENCRYPT)
    private String secret = "";
    @PrefField(value = "token", group = GROUP_ENCRYPT)
    private String token = "";
    @PrefField("back_domains")
    private String backDomains = "";
    @PrefField("white_list")
    private String whiteList = "";
    @PrefField("pre_parse_domains")
    private String preParseDomains = "";
    @PrefField("guaranteed_domain_ips")
    private String guaranteedDomainIps = "";
    @PrefField("update_time")
    private long updateTime;
    private volatile boolean fetched;

    /** The config before the resolver's init: defaults, not kept. */
    public Config() {
    }

    public Config(Context context, String name) {
        super(context, name);
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public int getProvider() {
        return provider;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public int getStrategy() {
        return strategy;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public boolean isForbiden() {
        return forbiden == 1;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    /** Blocked IPs or IP patterns, comma-separated in the config. */
    public String[] getErrorIpsOrRegexs() {
        return TextUtils.isEmpty(errorIpsStr) ? new String[0] : errorIpsStr.split(",");
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    public boolean isMonitorSwitch() {
        return monitorSwitch;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public boolean isPreParseSwitch() {
        return preParseSwitch;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    /** Share of reports sent on (0 to 1; all when the config gives none). */
    public double getSampleRatioValue() {
        try {
            return TextUtils.isEmpty(sampleRatio) ? 1 : Double.parseDouble(sampleRatio);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    /** Servers for HTTP, comma-separated host[:port]. */
    public String getHttpServerIps() {
        return httpServerIps;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public String getHttpsServerIps() {
        return httpsServerIps;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public String getToken() {
        return token;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public void setBackDomains(String json) {
        this.backDomains = json;
    }

    /** Hosts resolved through HTTP DNS (exact names or patterns); a JSON array in the config. */
    public List<String> getWhiteList() {
        return strings(whiteList);
    }

    public void setWhiteList(String json) {
        this.whiteList = json;
    }

    public List<String> getPreParseDomains() {
        return strings(preParseDomains);
    }

    public void setPreParseDomains(String json) {
        this.preParseDomains = json;
    }

    /** The guaranteed (fallback) IPs of host: the config's JSON array holds objects of host to IPs. */
    public String getGuaranteedIps(String host) {
        try {
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry != null && entry.has(host)) {
                    return entry.optString(host);
                }
            }
        } catch (Exception e) {
            // no list
        }
        return "";
    }

    public void setGuaranteedDomainIps(String json) {
        this.guaranteedDomainIps = json;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** A fetch of the config starts: until it succeeds, the fetch moves on to the next server. */
    void beginFetch() {
        fetched = false;
    }

    public boolean shouldShiftServer() {
        return !fetched;
    }

    /** The server answered the fetch: the config is kept. */
    public void success() {
        fetched = true;
        apply();
    }

    private static List<String> strings(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            return Collections.emptyList();
        }
        return list;
    }
}
