/*
 * Stores the fields of one lookup record (domain, success, cache and local flags, server IP,
 * timing, retries and error details) as a mutable object that DnsReportBatch collects and
 * serializes. Most setters return this, so callers can chain them after the constructor, which
 * sets only the DNS type and host name. setUploaded returns void and has to be called on its own.
 * createTime is stamped once at construction. toJson always writes the core fields, adds app
 * version and error details only when uploaded is set, and adds the secure and local flags only
 * when they are true.
 */
package com.vivo.httpdns.collector;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsReportItem {
    private String domain;
    private boolean success;
    private boolean fromCache;
    private String url;
    private String appVersion;
    private String serverIp;
    private int dnsType;
    private int errorCode;
    private String errorMsg;
    /**
     * DnsReportBatch.fromItems reads this from the first item to set the batch start time; it is 0
     * until setEndTime runs.
     */
    private long endTime;
    /**
     * DnsReportBatch subtracts this from the batch end time in its log output; it is set only
     * through setCostTime.
     */
    private long costTime;
    private String netStatus;
    private int retryCount;
    /**
     * Decides whether toJson includes app version, error message and error code; it has a setter
     * but no getter.
     */
    private boolean uploaded;
    private boolean secure;
    private boolean fromLocal;
    /**
     * Fixed when the object is built and has no setter, so it records construction time, not when
     * the lookup ended.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * Set only by the constructor; DnsReportBatch compares it to choose which item to log.
     */
    private String hostName;
    public static final String KEY_DOMAIN = null, KEY_SUCCESS = null, KEY_FROM_CACHE = null, KEY_URL = null, KEY_COST_TIME = null, KEY_DNS_TYPE = null, KEY_NET_STATUS = null;
    public static final String KEY_SERVER_IP = null, KEY_RETRY_COUNT = null, KEY_APP_VERSION = null, KEY_ERROR_MSG = null, KEY_ERROR_CODE = null, KEY_SECURE = null, KEY_FROM_LOCAL = null;

    /**
     * Only dnsType and hostName are set here; every other field keeps its default (null, false or
     * 0) until a setter runs.
     */
    public DnsReportItem(int dnsType, String hostName) {
        this.hostName = hostName;
        this.dnsType = dnsType;
    }

    public DnsReportItem setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public DnsReportItem setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    /**
     * Overwrites the type passed to the constructor.
     */
    public DnsReportItem setDnsType(int dnsType) {
        this.dnsType = dnsType;
        return this;
    }

    public DnsReportItem setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public DnsReportItem setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public DnsReportItem setServerIp(String serverIp) {
        this.serverIp = serverIp;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getHostName() {
        return hostName;
    }

    public int getDnsType() {
        return dnsType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isFromLocal() {
        return fromLocal;
    }

    /**
     * Builds a new JSONObject on each call. With org.json, put with a null value leaves the key
     * out, so unset string fields such as domain or url are omitted rather than written as JSON
     * null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 200), domain);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 239), success);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 161), fromCache);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 108), url);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 32), costTime);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 122), dnsType);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 168), netStatus);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 42), serverIp);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 31), retryCount);
            // Extra details appear only after setUploaded(true); a default item leaves out all
            // three keys.
            if (uploaded) {
                jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 151), appVersion);
                jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 32), errorMsg);
                jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 2), errorCode);
            }
            // Written only when true; a false flag leaves the key out instead of writing false.
            if (secure) {
                jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 161), true);
            }
            if (fromLocal) {
                jsonObject.put(StringDecryptor.decode(new byte[]{}, 155), true);
            }
        } catch (JSONException e) {
            // The stack trace goes to standard error, and the object built so far is still
            // returned, so later keys are missing.
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        // Lists every field except uploaded, endTime, hostName and createTime; numeric and boolean
        // values are appended without quotes.
        return StringDecryptor.decryptString(new byte[]{}, 190) + domain + '\'' + StringDecryptor.decode(new byte[]{}, 122) + success + StringDecryptor.decryptString(new byte[]{}, 143) + fromCache + StringDecryptor.decryptString(new byte[]{}, 161) + url + '\'' + StringDecryptor.decryptString(new byte[]{}, 128) + costTime + StringDecryptor.decryptString(new byte[]{}, 196) + appVersion + '\'' + StringDecryptor.decryptString(new byte[]{}, 83) + serverIp + '\'' + StringDecryptor.decode(new byte[]{}, 174) + dnsType + StringDecryptor.decode(new byte[]{}, 76) + netStatus + '\'' + StringDecryptor.decryptString(new byte[]{}, 204) + errorMsg + '\'' + StringDecryptor.decode(new byte[]{}, 166) + errorCode + StringDecryptor.decode(new byte[]{}, 78) + retryCount + StringDecryptor.decode(new byte[]{}, 243) + secure + StringDecryptor.decode(new byte[]{}, 75) + fromLocal + '}';
    }

    public DnsReportItem setUrl(String url) {
        this.url = url;
        return this;
    }

    public DnsReportItem setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DnsReportItem setNetStatus(String netStatus) {
        this.netStatus = netStatus;
        return this;
    }

    public DnsReportItem setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public DnsReportItem setFromLocal(boolean fromLocal) {
        this.fromLocal = fromLocal;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Used with the batch end time in DnsReportBatch logs, e.g. end 5000 and cost 120 give 4880.
     */
    public DnsReportItem setCostTime(long costTime) {
        this.costTime = costTime;
        return this;
    }

    /**
     * The first item's value becomes the batch's startTime in DnsReportBatch.fromItems.
     */
    public DnsReportItem setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public DnsReportItem setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public DnsReportItem setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getDomain() {
        return domain;
    }

    public long getCostTime() {
        return costTime;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain; call it
     * before toJson to include the error details.
     */
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
