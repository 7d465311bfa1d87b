package com.vivo.httpdns.chain;

/** Follows a request through its chain: each link's start, its result, and its end. */
public interface ChainListener<T> {
    void onChainStarted(RequestChain.Chain<T> chain, RequestChain<T> handler);

    void onChainResult(RequestChain.Chain<T> chain, RequestChain<T> handler, T result);

    void onChainFinished(RequestChain.Chain<T> chain, RequestChain<T> handler);
}
