package com.vivo.httpdns.core;

/** The chain under the name some links import; its Chain is the same type. */
public interface RequestChain<T> extends com.vivo.httpdns.chain.RequestChain<T> {
}
