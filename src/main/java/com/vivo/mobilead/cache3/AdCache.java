package com.vivo.mobilead.cache3;

/** A store of ad entries (their XML and times) by ads id. */
public interface AdCache {
    void save(String adsId, AdCacheEntry entry);

    AdCacheEntry findEntry(String adsId);

    AdCacheEntry updateTimestamp(String adsId, long timestamp);

    void release();
}
