package com.vivo.httpdns.query;

/** The code part of a query's result, as a response parser sees it. */
public class DnsQueryResult {
    protected int code;

    public int getCode() {
        return code;
    }

    /** Takes a code as the server wrote it; one that is not a number counts as -1. */
    public void setCode(String code) {
        try {
            this.code = Integer.parseInt(code.trim());
        } catch (RuntimeException e) {
            this.code = -1;
        }
    }
}
