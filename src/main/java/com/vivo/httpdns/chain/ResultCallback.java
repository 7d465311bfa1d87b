package com.vivo.httpdns.chain;

/** Result of an asynchronous request. */
public interface ResultCallback<T> {
    void succeed(T result);

    void failed(int code, String msg);
}
