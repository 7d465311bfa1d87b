/*
 * Wraps one lazily created OkHttpClient, built from a fresh RequestConfig's timeouts with proxying
 * turned off, and offers blocking and queued GET and POST helpers on top of it. The blocking
 * methods build a Request, run it on the calling thread and copy the status code, reason message
 * and body (text or bytes) into a new HttpResponse. They return that object even after a failure,
 * holding whatever fields were set. The queued methods hand the call to OkHttp's dispatcher and
 * report either the response or ERROR_CODE with the exception message through a ResponseCallback.
 * The string and byte helpers only wrap their payload in a RequestBody and delegate to postBody,
 * postBinary or postBodyAsync.
 */
package app.net.http;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.util.LogUtils;
import app.core.codec.StringDecryptor;

/**
 * Lazily created singleton around a shared OkHttpClient.
 */
public class HttpClientManager {

    /**
     * Log tag passed to the LogUtils calls in this class; it is public and not final, so other
     * code can reassign it.
     */
    public static String TAG = "HttpClientManager";

    /**
     * Guards the creation of instance in getInstance so that only one thread builds the manager.
     */
    public static ReentrantLock lock = new ReentrantLock();
    /**
     * Status stored in HttpResponse when a queued call fails; a negative value cannot be mistaken
     * for a real HTTP status.
     */
    public static int ERROR_CODE = -1;
    /**
     * Set once by getInstance and shared by every caller afterwards.
     */
    public static HttpClientManager instance = null;
    public OkHttpClient client;
    /**
     * Only its three timeouts are read, when the client is built in the constructor.
     */
    public RequestConfig config;

    public static String getTag() {
        return TAG;
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each building a
     * client.
     */
    public static HttpClientManager getInstance() {
        if (null == instance) {
            lock.lock();
            if (null == instance) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Timeouts are in seconds, so the RequestConfig defaults give 60 s each for connect, read and
     * write. Proxy.NO_PROXY makes connections go direct, ignoring any system proxy settings.
     */
    public HttpClientManager() {
        try {
            config = new RequestConfig();
            this.client = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception e) {
        }
    }

    /**
     * Queues the POST and returns at once, with item becoming the request tag. The callback later
     * runs on an OkHttp dispatcher thread rather than the caller's. If the Request fails to build,
     * the catch absorbs the exception and the callback is never called.
     */
    public final void postBodyAsync(String url, RequestBody requestBody, final RequestSender.ResponseCallback callback, String item) {
        LogUtils.info(TAG, StringDecryptor.decrypt(new byte[]{}, 229) + url + StringDecryptor.decrypt(new byte[]{}, 79) + requestBody.toString());
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(item)
                    .build();
            // One HttpResponse per call, created before enqueue and filled by whichever callback
            // method fires; it is final so the anonymous Callback can capture it.
            final HttpResponse httpResponse = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.info(TAG, StringDecryptor.decrypt(new byte[]{}, 121) + e.toString());
                    // With a null callback the failure is only logged.
                    if (null != callback) {
                        httpResponse.setCode(ERROR_CODE);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResult(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtils.info(TAG, StringDecryptor.decrypt(new byte[]{}, 226) + response.toString());
                    if (null != callback) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        // string() reads the whole body into memory and closes it; an OkHttp
                        // response body can be consumed only once.
                        httpResponse.setBody(response.body().string());
                        callback.onResult(httpResponse);
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Blocks the calling thread until a response arrives or a timeout hits. Any exception is
     * logged at debug level and leaves the defaults in place: code 500 with an empty message and
     * body. If the failure comes after setCode, the returned response is only partly filled.
     */
    public HttpResponse postBody(String url, RequestBody requestBody) {
        LogUtils.info(TAG, StringDecryptor.decode(new byte[]{}, 67) + url + StringDecryptor.decrypt(new byte[]{}, 144) + requestBody.toString());
        // Building the Request sits outside the try, so a malformed url throws
        // IllegalArgumentException to the caller instead of yielding a default response.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBody(response.body().string());
        } catch (Exception e) {
            LogUtils.debug(TAG, e.getMessage());
        }
        return httpResponse;
    }

    /**
     * Wraps the text in a RequestBody with a media type taken from a decoded string, then posts it
     * through postBody.
     */
    public HttpResponse postString(String url, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecryptor.decrypt(new byte[]{}, 76)), body);
        return postBody(url, requestBody);
    }

    /**
     * Same flow as postBody, but the reply is stored as bytes in rawBody, so body keeps its empty
     * default; use this when the response is not text.
     */
    public HttpResponse postBinary(String url, RequestBody requestBody) {
        LogUtils.info(TAG, StringDecryptor.decode(new byte[]{}, 132) + url + StringDecryptor.decode(new byte[]{}, 202) + requestBody.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setRawBody(response.body().bytes());
        } catch (Exception e) {
            LogUtils.debug(TAG, e.getMessage());
        }
        return httpResponse;
    }

    /**
     * Byte payload posted through postBinary, so the reply comes back as raw bytes.
     */
    public HttpResponse postBinaryBytes(String url, byte[] body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecryptor.decrypt(new byte[]{}, 203)), body);
        return postBinary(url, requestBody);
    }

    /**
     * Unlike postBinaryBytes, this sends bytes but routes through postBody, so the reply is read
     * as text into body.
     */
    public HttpResponse postRawBytes(String url, byte[] body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecryptor.decrypt(new byte[]{}, 233)), body);
        return postBody(url, requestBody);
    }

    // Appends every parameter entry to the url.
    public final String buildUrl(String url, Map<String, String> paramMap) {
        // A null map returns url unchanged; an empty map gives the same string because the loop
        // does nothing.
        if (null == paramMap) {
            return url;
        }
        // flag marks the first entry. If url lacks the marker string tested below, that entry gets
        // the leading separator and later entries get the joining one. If url already contains the
        // marker, every entry takes the joining separator. Keys and values are appended as given,
        // without percent-encoding, in the map's iteration order.
        boolean flag = true;
        StringBuilder builder = new StringBuilder(url);
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            if (flag && !url.contains(StringDecryptor.decode(new byte[]{}, 92))) {
                builder.append(StringDecryptor.decode(new byte[]{}, 110));
                builder.append(entry.getKey());
                builder.append(StringDecryptor.decode(new byte[]{}, 45));
                builder.append(entry.getValue());
                flag = false;
                continue;
            }
            builder.append(StringDecryptor.decode(new byte[]{}, 223));
            builder.append(entry.getKey());
            builder.append(StringDecryptor.decrypt(new byte[]{}, 92));
            builder.append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * Blocking GET on the url returned by buildUrl. A failure during the call prints a stack trace
     * and returns the default-filled HttpResponse, but a bad url throws because the Request is
     * built before the try.
     */
    public HttpResponse getWithParams(String url, Map<String, String> paramMap) {
        String newUrl = buildUrl(url, paramMap);
        Request request = new Request.Builder()
                .url(newUrl)
                .get()
                .build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    /**
     * A null map makes buildUrl return url unchanged.
     */
    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * Queued counterpart of getWithParams with the same callback contract as postBodyAsync. URL
     * building is inside the try here, so a bad url only prints a stack trace and the callback
     * never runs.
     */
    public void getAsync(String url, Map<String, String> paramMap, final RequestSender.ResponseCallback callback, String item) {
        try {
            String newUrl = buildUrl(url, paramMap);
            Request request = new Request.Builder()
                    .url(newUrl)
                    .tag(item)
                    .get()
                    .build();
            final HttpResponse httpResponse = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.info(TAG, StringDecryptor.decode(new byte[]{}, 13) + e.toString());
                    if (null != callback) {
                        httpResponse.setCode(ERROR_CODE);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResult(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtils.info(TAG, StringDecryptor.decrypt(new byte[]{}, 21) + response.toString());
                    if (null != callback) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        httpResponse.setBody(response.body().string());
                        callback.onResult(httpResponse);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text counterpart of postString that goes through the queued postBodyAsync, so the result
     * arrives through the callback.
     */
    public void postStringAsync(String url, String body, final RequestSender.ResponseCallback callback, String item) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecryptor.decode(new byte[]{}, 130)), body);
        postBodyAsync(url, requestBody, callback, item);
    }
}
