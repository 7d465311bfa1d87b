package com.vivo.httpdns;

/** Result of an asynchronous host resolution: the IPs, or an error code and message. */
public interface Callback {
    void succeed(String[] ips);

    void failed(int code, String msg);
}
