package com.vivo.mobilead.antifraud.net;

/** Who sends an anti-fraud request: the app's token, app id and channel. */
public final class RequestOptions {
    final String token;
    final String appId;
    final String channel;

    private RequestOptions(String token, String appId, String channel) {
        this.token = token;
        this.appId = appId;
        this.channel = channel;
    }

    public static RequestOptions create(String token, String appId, String channel) {
        return new RequestOptions(token, appId, channel);
    }
}
