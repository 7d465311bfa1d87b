/*
 * Sends one GET per execute call for the given request. It first checks that a server is set and
 * that the provider's parameters pass, then reads the status, message, Location header and body
 * into an HttpResponse.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.util.RequestValidator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends one request of the SDK (a GET to the request's current server) and reads the answer;
 * a query missing its provider's required (signed) parameters is not sent.
 * Redirects are not followed: a redirect's location is an answer of its own.
 */
public class HttpClient {
    private static final int TIMEOUT_MS = 10000;
    private final HttpRequest request;
    private final Config config;
    private final SSLSocketFactory socketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpClient(HttpRequest request, Config config, SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * Any failure to connect or read the headers, and any runtime error, surfaces as
     * HttpException. A body that fails to read is kept on the response instead, and the response
     * is still returned with its status.
     */
    public HttpResponse execute() throws HttpException {
        // The server is checked before the parameters, so a missing server is reported even when
        // the parameters are also incomplete.
        if (TextUtils.isEmpty(request.getServer())) {
            throw new HttpException("no server in the config's server list");
        }
        if (!RequestValidator.isProviderParamsValid(request, request.getQueryParams(), config)) {
            throw new HttpException("the provider's parameters are incomplete");
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // The given TLS factory and verifier apply only to HTTPS connections and only when
            // non-null; otherwise the connection keeps its defaults.
            if (connection instanceof HttpsURLConnection) {
                if (socketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            HttpResponse response = new HttpResponse();
            response.statusCode = response.code = connection.getResponseCode();
            response.message = connection.getResponseMessage();
            response.location = connection.getHeaderField("Location");
            if (response.isError()) {
                // Records the error status on the request, where DnsHttpRequest.getErrorCode reads
                // the last one a server answered with.
                request.errorCode = response.statusCode;
            }
            // On an error status the body comes from the error stream, which is null when the
            // server sent no body; the body is then the empty string.
            try (InputStream in = response.isError() ? connection.getErrorStream() : connection.getInputStream()) {
                response.body = in == null ? "" : read(in);
            } catch (IOException e) {
                response.exception = new HttpException(e);
            }
            return response;
        } catch (IOException | RuntimeException e) {
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // The bytes are decoded as UTF-8 only after all of them are read, so a multi-byte
        // character split across 4096-byte reads stays whole.
        return out.toString("UTF-8");
    }
}
