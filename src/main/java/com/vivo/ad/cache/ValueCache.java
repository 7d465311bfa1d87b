/*
 * Returns the cached id while it is young enough, and otherwise starts a new background request
 * and returns its fresh id. Age limits and the id come from CacheStore, and new ids come from
 * ConfigFetcher.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.codec.StringDecryptor;

public class ValueCache {

    /**
     * Synchronized, so two concurrent callers cannot both find the id stale and start two
     * requests.
     */
    public static synchronized String getCachedValue(Context context, SharedPreferences prefs) {
        CacheStore saveCache = CacheStore.create(context, prefs);
        long currentTimeMillis = System.currentTimeMillis();
        String cachedId = saveCache.getCachedId();
        long timestamp = saveCache.getTimestamp();
        // age of the cached id in seconds
        long ageSeconds = Math.abs(currentTimeMillis - timestamp)/1000;
        // With the default limits, an id stored 5 hours ago has age 18000, which is within 28800.
        // Because 18000 exceeds 14400, the refresh time is marked and the cached id is returned.
        // At 9 hours the age is 32400, so the code falls through to a new request. An empty id
        // always falls through.
        if (!TextUtils.isEmpty(cachedId) && ageSeconds <= saveCache.getMaxAge()) {
            if (ageSeconds > saveCache.getRefreshAge()) {
                saveCache.markRefreshed(currentTimeMillis);
                if (DebugLog.enabled) {
                    DebugLog.info(StringDecryptor.decryptString(new byte[]{}, 144), StringDecryptor.decryptString(new byte[]{}, 59) + cachedId + StringDecryptor.decryptString(new byte[]{}, 19) + timestamp + StringDecryptor.decryptString(new byte[]{}, 167) + saveCache.getRefreshAge());
                }
                return cachedId;
            }
            if (DebugLog.enabled) {
                DebugLog.info(StringDecryptor.decryptString(new byte[]{}, 205), StringDecryptor.decryptString(new byte[]{}, 60) + cachedId + StringDecryptor.decryptString(new byte[]{}, 145) + timestamp + StringDecryptor.decryptString(new byte[]{}, 42) + saveCache.getRefreshAge());
            }
            return cachedId;
        }
        // The returned id is new and already stored, while the configuration fetch continues in
        // the background.
        String startRequest = ConfigFetcher.startRequest(context, saveCache, currentTimeMillis);
        if (DebugLog.enabled) {
            DebugLog.info(StringDecryptor.decryptString(new byte[]{}, 35), StringDecryptor.decryptString(new byte[]{}, 10) + startRequest + StringDecryptor.decryptString(new byte[]{}, 216) + timestamp + StringDecryptor.decryptString(new byte[]{}, 15) + saveCache.getMaxAge());
            return startRequest;
        }
        return startRequest;
    }
}
