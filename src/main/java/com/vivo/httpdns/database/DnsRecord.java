/*
 * Holds one host's resolved address list with its timing and bookkeeping data, and answers
 * freshness questions about it. The create factories fill host, addresses, TTL and an
 * epoch-seconds timestamp, and always tag the record as IPv4 with a cache key built from the host
 * and the current network. isTtlExpired judges age against the record's own TTL, and isExpired
 * judges it against the cache time from Config. updateState sets the state and also keeps states 2
 * and 4 as bits in flags, while state 8 marks the record stale.
 */
package com.vivo.httpdns.database;

import com.vivo.httpdns.client.IpStackType;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;

public class DnsRecord {

    private String host;

    private String[] ips;

    /**
     * Stores an IpStackType ordinal; every create overload stores V4's.
     */
    private int ipType;

    private int ttl;

    /**
     * Epoch seconds as returned by currentTimeSeconds, not milliseconds.
     */
    private long timestamp;

    private String cacheKey;

    private String source;

    private int status = 200;

    /**
     * Stays -1 unless setExpireTime is called, yet it still takes part in equals and hashCode.
     */
    private long expireTime = -1;

    private boolean local = false;

    private int state = 0;

    /**
     * Bit set built by addFlag from states 2 and 4; a value of 6 means both have been seen.
     */
    private int flags = 0;

    public DnsRecord() {

    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    // 没有IP，或第一个IP不合法时视为无效
    public boolean isIpsInvalid() {
        if (ips == null) {
            return true;
        }
        if (ips.length == 0) {
            return true;
        }
        return !HttpDnsUtils.isIp(ips[0]);
    }

    /**
     * Empty address list, TTL 0 and the current time, so isTtlExpired turns true once a second has
     * passed.
     */
    public static DnsRecord create(String host) {
        return create(host, new String[0], 0, currentTimeSeconds());
    }

    public static DnsRecord create(String host, String[] ips) {
        return create(host, ips, 0);
    }

    public static DnsRecord create(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, currentTimeSeconds());
    }

    /**
     * The key uses the network name current at this call, so a record keeps that network's key
     * even after a switch.
     */
    public static DnsRecord create(String host, String[] ips, int ttl, long timestamp) {
        DnsRecord record = new DnsRecord();
        record.host = host;
        record.ipType = IpStackType.V4.ordinal();
        record.ips = ips;
        record.ttl = ttl;
        record.timestamp = timestamp;
        record.cacheKey = HttpDnsUtils.buildKey(host, IpStackType.V4);
        return record;
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, e.g. 5999 ms gives 5 s.
        return System.currentTimeMillis() / 1000;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String[] getIps() {
        return ips;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getIpType() {
        return this.ipType;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public int getTtl() {
        return this.ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public boolean isTtlExpired() {
        // Strictly greater: with timestamp 1000 and ttl 60, now 1060 is still fresh and 1061 is
        // expired.
        return currentTimeSeconds() - timestamp > ttl;
    }

    /**
     * 判断域名解析的记录信息是否过期失效
     */
    public boolean isExpired(Config config) {
        // TimeUnit.SECONDS.toSeconds(1) is 1, so l is the configured cache time in seconds; zero
        // or less makes every record expired.
        long l = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        if (l <= 0) {
            return true;
        }
        // Fresh while age is at most l: cache time 300 and timestamp 1000 stay fresh through now
        // 1300 and expire from 1301.
        return !(currentTimeSeconds() - timestamp <= l);
    }

    public boolean isLocal() {
        return this.local;
    }

    public boolean isStale() {
        return this.state == 8;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DnsRecord.class != o.getClass()) return false;

        DnsRecord record = (DnsRecord) o;

        // Addresses compare by content; source, status, local, state, flags and seqId are ignored,
        // and hashCode uses the same fields.
        return expireTime == record.expireTime
                && ipType == record.ipType
                && ttl == record.ttl
                && timestamp == record.timestamp
                && objectsEqual(host, record.host)
                && Arrays.equals(ips, record.ips)
                && objectsEqual(cacheKey, record.cacheKey);
    }

    private boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // Primitives are boxed into the array; ips is hashed by content to agree with
        // Arrays.equals in equals.
        int result = Arrays.hashCode(new Object[] {
                expireTime, host, ipType, ttl, timestamp, cacheKey
        });
        return 31 * result + Arrays.hashCode(ips);
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getFlags() {
        return this.flags;
    }

    @Override
    public String toString() {
        // Prints expireTime, host, ips, ipType, ttl, timestamp, cacheKey and local between
        // constant labels; source, state, flags and seqId are left out.
        return StringDecryptor.decode(new byte[]{}, 94) + expireTime +
                StringDecryptor.decode(new byte[]{}, 91) + host + "'" +
                StringDecryptor.decode(new byte[]{}, 53) + Arrays.toString(ips) +
                StringDecryptor.decode(new byte[]{}, 246) + ipType +
                StringDecryptor.decode(new byte[]{}, 142) + ttl +
                StringDecryptor.decode(new byte[]{}, 124) + timestamp +
                StringDecryptor.decode(new byte[]{}, 234) + cacheKey +
                "'" + StringDecryptor.decode(new byte[]{}, 103) + local +
                "}";
    }

    /**
     * Example: updateState(2) then updateState(4) leaves state 4 and flags 6; a later
     * updateState(8) makes the record stale with flags still 6.
     */
    public void updateState(int state) {
        setState(state);
        addFlag(state);
    }

    // 只记录状态 2 和 4
    public void addFlag(int flag) {
        if (flag == 2 ||
                flag == 4) {
            // OR makes repeats harmless: adding 2 twice keeps flags at 2.
            flags |= flag;
        }
    }

    private int seqId;

    public boolean isEmpty() {
        // Only checks presence; unlike isIpsInvalid it does not test the first entry's format.
        return ips == null || ips.length == 0;
    }

    // a guaranteed-IP record: handed out, never cached
    public boolean isTemporary() {
        return isStale();
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    // loaded from the database
    public boolean isFromCache() {
        return isLocal();
    }
}
