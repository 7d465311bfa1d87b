package com.vivo.mobilead.antifraud.net.http;

/**
 * Takes the anti-fraud server's answer to one request. A failure is sent again while attempts are
 * left (onFailure answers false); when they are used up onFailure answers true: report it.
 */
public class ResponseHandler<T> {
    protected final boolean retryEnabled;
    public final int maxAttempts;
    public RequestState state;
    private Retrier retrier;

    /** Sends a request's body again. */
    public interface Retrier {
        void resend(RequestState state, ResponseHandler<?> handler);
    }

    public ResponseHandler(boolean retryEnabled, int maxAttempts) {
        this.retryEnabled = retryEnabled;
        this.maxAttempts = maxAttempts;
    }

    public final void attach(RequestState state, Retrier retrier) {
        this.state = state;
        this.retrier = retrier;
    }

    public boolean onFailure(String msg, int code) {
        if (retryEnabled && retrier != null && state.attempt + 1 < state.maxAttempts) {
            state.attempt++;
            retrier.resend(state, this);
            return false;
        }
        return true;
    }

    public void onResponse(String body) {
    }
}
