package com.vivo.httpdns.resolve;

import com.vivo.httpdns.chain.RequestChain;

import java.io.IOException;

/** A link of the re-resolve chain whose hook is {@link #intercept}. */
public abstract class AbstractChainHandler<T> implements RequestChain<T> {
    private final String name;

    public AbstractChainHandler(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract T intercept(RequestChain.Chain<T> chain) throws IOException;

    @Override
    public T process(RequestChain.Chain<T> chain) throws IOException {
        return intercept(chain);
    }
}
