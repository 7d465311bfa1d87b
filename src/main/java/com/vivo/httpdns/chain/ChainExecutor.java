package com.vivo.httpdns.chain;

import com.vivo.httpdns.request.DnsRequest;

import java.io.IOException;
import java.util.List;

/**
 * Runs a request's links in order: each link gets the chain at its position, may build a result
 * (handed on to the links after it) and proceeds to the next; past the last link the chain gives
 * back the last result handed on.
 */
public class ChainExecutor<T> implements RequestChain.Chain<T> {
    private final List<RequestChain<T>> handlers;
    private final int index;
    private final DnsRequest<T> request;
    private final T previous;
    private T built;

    public ChainExecutor(List<RequestChain<T>> handlers, int index, DnsRequest<T> request) {
        this(handlers, index, request, null);
    }

    private ChainExecutor(List<RequestChain<T>> handlers, int index, DnsRequest<T> request, T previous) {
        this.handlers = handlers;
        this.index = index;
        this.request = request;
        this.previous = previous;
    }

    public T execute() throws IOException {
        if (index >= handlers.size()) {
            return previous;
        }
        RequestChain<T> handler = handlers.get(index);
        ChainListener<T> listener = request.getChain();
        if (listener != null) {
            listener.onChainStarted(this, handler);
        }
        try {
            return handler.process(this);
        } finally {
            if (listener != null) {
                listener.onChainFinished(this, handler);
            }
        }
    }

    @Override
    public T proceed() throws IOException {
        return new ChainExecutor<>(handlers, index + 1, request, built != null ? built : previous).execute();
    }

    @Override
    public RequestChain<T> nextHandler() {
        return index + 1 < handlers.size() ? handlers.get(index + 1) : null;
    }

    @Override
    public T previousResult() {
        return previous;
    }

    @Override
    public void onResult(RequestChain<T> handler, T result) {
        built = result;
        ChainListener<T> listener = request.getChain();
        if (listener != null) {
            listener.onChainResult(this, handler, result);
        }
    }

    @Override
    public DnsRequest<T> getRequest() {
        return request;
    }
}
