/*
 * Thin facade over HttpClientManager's singleton: each request method fetches the shared instance
 * and forwards to its blocking helpers, so every call blocks the caller's thread. It also declares
 * the callback interfaces through which the manager's queued methods deliver results.
 */
package app.net.http;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.core.codec.StringDecryptor;

/**
 * Sends HTTP requests through the shared {@link HttpClientManager}.
 */
public class RequestSender {

    /**
     * Constructing a sender forces the shared manager to be created up front through
     * ensureInitialized.
     */
    public RequestSender() {
        RequestConfig config = new RequestConfig();
        ensureInitialized();
    }

    public final HttpResponse sendRequest(String url, RequestBody body) {
        // Logs through android.util.Log directly rather than through LogUtils.
        String log = StringDecryptor.decode(new byte[]{}, 10) + url + StringDecryptor.decrypt(new byte[]{}, 48) + body.toString();
        Log.i(StringDecryptor.decode(new byte[]{}, 212), log);
        return HttpClientManager.getInstance().postBody(url, body);
    }

    /**
     * Catches any exception from the manager, such as a malformed url, and returns a default
     * HttpResponse with code 500 and an empty message and body.
     */
    public HttpResponse sendGetWithParams(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
        }
        return new HttpResponse();
    }

    public final void ensureInitialized() {
        HttpClientManager.getInstance();
    }

    public HttpResponse sendGet(String url) {
        return sendGetWithParams(url, null);
    }

    public HttpResponse sendPost(String url, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecryptor.decrypt(new byte[]{}, 183)), body);
        return sendRequest(url, requestBody);
    }

    /**
     * Receives the outcome of a queued request on an OkHttp dispatcher thread: either the server's
     * reply or ERROR_CODE with the exception message.
     */
    public interface ResponseCallback {
        void onResult(HttpResponse response);
    }

    /**
     * Adds no methods, so any implementation can be passed wherever a ResponseCallback is
     * expected.
     */
    public interface RequestCallback extends ResponseCallback {
    }
}
