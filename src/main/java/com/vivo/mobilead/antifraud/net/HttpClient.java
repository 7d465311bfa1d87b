/*
 * send wraps the body in a RequestState, attaches the state and this client to the handler as its
 * retrier, then makes the first attempt through resend. Each attempt is one blocking POST whose
 * outcome goes to the handler. Because the handler's onFailure calls resend again while attempts
 * are left, retries run nested on the same thread, and send returns only after the last attempt.
 * Options set once are shared by later requests, while the server address is read again on each
 * attempt.
 */
package com.vivo.mobilead.antifraud.net;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.net.http.RequestState;
import com.vivo.mobilead.antifraud.net.http.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Posts a request body to the anti-fraud server, whose address is the option's server URL, and hands
 * the answer to the request's handler. Failure codes: 0 no connection, 1 timed out, 2 HTTP status
 * other than 200, 3 no server address.
 */
public class HttpClient implements ResponseHandler.Retrier {
    private static final int TIMEOUT_MS = 10000;
    private RequestOptions options;

    public HttpClient setOptions(RequestOptions options) {
        this.options = options;
        return this;
    }

    public void send(byte[] body, boolean discarded, String tag, ResponseHandler<?> handler) {
        // There is always at least one attempt: maxAttempts 0 becomes 1. With 3, the handler
        // resends after each of the first two failures, so there are three posts in all.
        RequestState state = new RequestState(body, tag, Math.max(1, handler.maxAttempts), discarded);
        handler.attach(state, this);
        resend(state, handler);
    }

    @Override
    public void resend(RequestState state, ResponseHandler<?> handler) {
        String url = VivoAntiFraud.option == null ? null : VivoAntiFraud.option.getServerUrl();
        if (TextUtils.isEmpty(url)) {
            // onFailure may resend from here too, so with no address each attempt fails the same
            // way until the attempts run out.
            handler.onFailure("no server address", 3);
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (options != null) {
                conn.setRequestProperty("token", String.valueOf(options.token));
                conn.setRequestProperty("appId", String.valueOf(options.appId));
                conn.setRequestProperty("channel", String.valueOf(options.channel));
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(state.body);
            }
            int status = conn.getResponseCode();
            // Any status other than 200, other 2xx codes included, is failure 2, and the response
            // body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                handler.onFailure("HTTP " + status, 2);
                return;
            }
            String answer;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                answer = buf.toString("UTF-8");
            }
            handler.onResponse(answer);
        } catch (SocketTimeoutException e) {
            handler.onFailure(e.toString(), 1);
        } catch (IOException e) {
            handler.onFailure(e.toString(), 0);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
