/*
 * Base for a config-chain link, shaped like the resolution chain's base but with fetch as its
 * hook: it holds its name, and process passes the chain to fetch.
 */
package com.vivo.httpdns.handler;

import com.vivo.httpdns.chain.RequestChain;

import java.io.IOException;

/** A link of the config chain whose hook is {@link #fetch}. */
public abstract class AbstractChainHandler<T> implements RequestChain<T> {
    private final String name;

    public AbstractChainHandler(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract T fetch(RequestChain.Chain<T> chain) throws IOException;

    @Override
    public T process(RequestChain.Chain<T> chain) throws IOException {
        return fetch(chain);
    }
}
