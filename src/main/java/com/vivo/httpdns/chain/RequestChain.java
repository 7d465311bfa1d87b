package com.vivo.httpdns.chain;

import com.vivo.httpdns.request.DnsRequest;

import java.io.IOException;

/** One link of a request's chain of responsibility. */
public interface RequestChain<T> {
    String getName();

    /** Runs this link at the chain's position (each kind of link under its own hook name). */
    T process(Chain<T> chain) throws IOException;

    /** The chain as a link sees it at its position. */
    interface Chain<T> {
        /** Runs the rest of the chain after this link and gives its result. */
        T proceed() throws IOException;

        /** The link after this one, or null at the end. */
        RequestChain<T> nextHandler();

        /** The last result an earlier link built, or null. */
        T previousResult();

        /** This link built its result: it is handed on to the links after it. */
        void onResult(RequestChain<T> handler, T result);

        DnsRequest<T> getRequest();

        default RequestChain<T> next() {
            return nextHandler();
        }

        default DnsRequest<T> getContext() {
            return getRequest();
        }

        default DnsRequest<T> context() {
            return getRequest();
        }

        default DnsRequest<T> request() {
            return getRequest();
        }
    }
}
