package com.vivo.mobilead.antifraud.net.http;

/** One request to the anti-fraud server: its body, tag, attempts and whether its answer is to be dropped. */
public class RequestState {
    public int attempt;
    public int maxAttempts;
    public byte[] body;
    public String requestTag;
    public boolean discarded;

    public RequestState(byte[] body, String requestTag, int maxAttempts, boolean discarded) {
        this.body = body;
        this.requestTag = requestTag;
        this.maxAttempts = maxAttempts;
        this.discarded = discarded;
    }
}
