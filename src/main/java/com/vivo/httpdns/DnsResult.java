/*
 * Holds one lookup's answer. The host and IP array are fixed when the object is built, from a
 * record or directly, while the code and message are set afterwards through setters that return
 * the same object for chaining.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.database.DnsRecord;

/** The answer of a lookup: host and IPs, with a code and message. */
public class DnsResult {
    private final String host;
    private final String[] ips;
    private int code;
    private String msg;

    public DnsResult(DnsRecord record) {
        this(record.getHost(), record.getIps());
    }

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    /**
     * The IPs are an empty array, not null, and the code is -1, which differs from an unset code
     * of 0.
     */
    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]).setCode(-1);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
