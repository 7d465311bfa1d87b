package com.vivo.httpdns.client;

/** The IP stack a resolution is for. */
public enum IpStackType {
    V4, V6, BOTH;

    public static final IpStackType IPV4 = V4;
    public static final IpStackType IPV6 = V6;
}
