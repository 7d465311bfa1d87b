package com.vivo.httpdns.callback;

/** The resolver's callback for an asynchronous request (same as the chain's). */
public interface ResultCallback<T> extends com.vivo.httpdns.chain.ResultCallback<T> {
}
