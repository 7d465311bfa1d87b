/*
 * Holds the state of one cached ad request: its source, session, timing, load state, priority, and
 * the URL, keys and model attached to it. The two-argument constructor stamps the creation time
 * from the clock and fills default state, while the six-argument one takes those values as given.
 * parseShortCode derives a short code from the source and stores it in a field. The static
 * applyParams appends non-empty parameters to a URL.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.util.Map;
import java.util.Set;

import app.util.LogUtils;
import app.core.codec.StringDecryptor;

public class AdRequestInfo {

    /**
     * Starts at zero and changes only through setRetryCount; nothing in this class increments it.
     */
    private int retryCount = 0;

    private String url;
    private long createTime;//创建缓存的时间
    private String title;
    private int loadState;
    private int priority; //优先级
    private long expireTime; //过期时间
    private String token;
    private String appKey;
    private String deviceId;
    private String extra;
    private String shortCode;
    private int adType;
    private com.vivo.mobilead.model.base.EventCode adModel;
    private boolean enabled = true;
    private String source;
    private String sessionId;

    /**
     * A fresh request gets the current wall-clock millis as creation time, load state 1, priority
     * 0 and expire time -1.
     */
    public AdRequestInfo(String source, String sessionId) {
        this.source = source;
        this.sessionId = sessionId;
        createTime = System.currentTimeMillis();
        loadState = 1;
        priority = 0;
        expireTime = -1;
    }

    public AdRequestInfo(String source, String sessionId, long createTime, int loadState, int priority,
                         long expireTime) {
        this.source = source;
        this.sessionId = sessionId;
        this.createTime = createTime;
        this.loadState = loadState;
        this.priority = priority;
        this.expireTime = expireTime;
    }

    /**
     * Neither constructor sets it, so it stays 0 until setPosition is called.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * When source is empty or lacks the marker, shortCode is left as it was and its previous value
     * is returned, null if never set.
     */
    public String parseShortCode() {
        if (!TextUtils.isEmpty(source) && source.contains(StringDecryptor.decode(new byte[]{}, 194))) {
            // skip 6 characters past the marker and take at most 3
            int index = source.indexOf(StringDecryptor.decode(new byte[]{}, 141)) + 6;
            // The start counts 6 from where the indexOf match begins, and indexOf uses its own
            // decode call, separate from the contains check. A match at 4 in a 20-character source
            // gives index 10 and lastIndex 13, so the code is substring(10, 13), 3 characters.
            int lastIndex = index + 3;
            // With lastIndex at or past the last position, the rest is taken instead. A
            // 13-character source with index 10 still yields 3 characters, and a 12-character one
            // yields 2. An index past the length makes substring throw
            // StringIndexOutOfBoundsException.
            if (lastIndex > source.length() - 1) {
                shortCode = source.substring(index);
            } else {
                shortCode = source.substring(index, lastIndex);
            }
            LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 128), StringDecryptor.decrypt(new byte[]{}, 41) + shortCode);
        }
        return shortCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public int getLoadState() {
        return loadState;
    }

    public com.vivo.mobilead.model.base.EventCode getAdModel() {
        return adModel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPriority() {
        return priority;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Maps null or empty to "" so callers need no null check; toString prints the raw field
     * instead.
     */
    public String getExtra() {
        return TextUtils.isEmpty(extra) ? "" : extra;
    }

    public String getSource() {
        return source;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * title, token, adModel, enabled and position are left out, and null fields print as "null".
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecryptor.decrypt(new byte[]{}, 11))
                .append(expireTime)
                .append(StringDecryptor.decode(new byte[]{}, 117))
                .append(source)
                .append(StringDecryptor.decode(new byte[]{}, 119))
                .append(createTime).append(StringDecryptor.decrypt(new byte[]{}, 181)).append(loadState)
                .append(StringDecryptor.decrypt(new byte[]{}, 77)).append(priority).append(StringDecryptor.decrypt(new byte[]{}, 65))
                .append(sessionId).append(StringDecryptor.decrypt(new byte[]{}, 180)).append(appKey).append(StringDecryptor.decode(new byte[]{}, 248))
                .append(url)
                .append(StringDecryptor.decrypt(new byte[]{}, 216))

                .append(deviceId)
                .append(StringDecryptor.decode(new byte[]{}, 61))
                .append(adType)
                .append(StringDecryptor.decrypt(new byte[]{}, 247)).append(retryCount)
                .append(StringDecryptor.decrypt(new byte[]{}, 111))
                .append(shortCode)

                .append(StringDecryptor.decrypt(new byte[]{}, 96)).append(extra)
                .append(StringDecryptor.decode(new byte[]{}, 101));
        return stringBuilder.toString();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdModel(com.vivo.mobilead.model.base.EventCode adModel) {
        this.adModel = adModel;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns originUrl unchanged for null params. Otherwise each key with a non-empty value is
     * added to the URL produced by the previous add, in the map's key iteration order. Keys with
     * null or empty values are skipped, and the final URL is logged even when nothing was added.
     */
    public static String applyParams(String originUrl, Map<String, String> params) {
        if (params == null)
            return originUrl;
        Set<String> keyList = params.keySet();
        String url = originUrl;
        for (String key : keyList) {

            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) url = com.vivo.mobilead.manager.UrlParamHelper.addParam(url, key, value);
        }
        LogUtils.log(StringDecryptor.decode(new byte[]{}, 242), StringDecryptor.decode(new byte[]{}, 121) + url);
        return url;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
