/*
 * Base for a resolution-chain link: it keeps its given name, and process hands the chain straight
 * to the abstract handle, whose core Chain parameter is the same type.
 */
package com.vivo.httpdns.chain;

import java.io.IOException;

/** A link of the resolution chain whose hook is {@link #handle}. */
public abstract class AbstractChainHandler<T> implements RequestChain<T> {
    private final String name;

    public AbstractChainHandler(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract T handle(com.vivo.httpdns.core.RequestChain.Chain<T> chain) throws IOException;

    @Override
    public T process(RequestChain.Chain<T> chain) throws IOException {
        return handle(chain);
    }
}
