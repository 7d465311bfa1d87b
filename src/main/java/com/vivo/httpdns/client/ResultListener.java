package com.vivo.httpdns.client;

/** Hands a finished request's result on. */
public interface ResultListener<T> {
    void onResult(T result);
}
