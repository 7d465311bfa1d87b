package com.vivo.mobilead.cache3;

/** One cached ad: its ads id, expiry time, XML and the time it was cached. */
public class AdCacheEntry {
    public String adsId;
    public long expirationTime;
    public String xml;
    public long cacheTime;

    public AdCacheEntry(String adsId, long expirationTime, String xml, long cacheTime) {
        this.adsId = adsId;
        this.expirationTime = expirationTime;
        this.xml = xml;
        this.cacheTime = cacheTime;
    }
}
