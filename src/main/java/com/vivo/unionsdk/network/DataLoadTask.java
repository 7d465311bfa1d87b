/*
 * Performs one HTTP request on url and reports the outcome through a DataLoadCallback. doTask
 * returns at once when StartupConfig is disabled. Otherwise it selects the method from
 * requestMethod, adds a signature pair from UrlHelpers to params, and writes params as a form or
 * JSON body. A 200 response with a parser is read, parsed as JSON and passed on as a LoadResult;
 * other cases either hand the raw stream to a DataLoadCallback2 or report LoadError(2). Any
 * exception reports LoadError(0), and the finally block closes the stream and disconnects.
 */
package com.vivo.unionsdk.network;

import android.text.TextUtils;

import com.vivo.unionsdk.core.StartupConfig;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

public class DataLoadTask extends SafetyTask {
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;
    /**
     * The caller's map itself, which doTask adds the signature entry to.
     */
    private HashMap<String, String> params;
    private String url = null;
    private DataLoadCallback callback = null;
    private DataParser parser = null;
    /**
     * 1 selects one request method; any other value selects the other.
     */
    private int requestMethod = 0;
    /**
     * Switches the body to JSON with a content-type header; it is false unless set elsewhere.
     */
    private boolean sendAsJson = false;

    public DataLoadTask(HashMap<String, String> params, int requestMethod, String url, DataLoadCallback callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestMethod = requestMethod;
    }

    /**
     * Each pair is followed by '&', so {a=1, b=null} gives "a=1&b=&" in map order; an empty map
     * gives "".
     */
    private String encodeForm(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> item : params.entrySet()) {
                sb.append(URLEncoder.encode(item.getKey(), UTF8_CHARSET.name()))
                        .append('=')
                        .append(item.getValue() == null ? "" : URLEncoder.encode(item.getValue(), UTF8_CHARSET.name()))
                        .append('&');
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {

        }
        // An encoding failure yields an empty body rather than a partly built one.
        return "";
    }

    @Override
    public void doTask() {
        boolean enable = StartupConfig.getInstance().isEnabled();
        if (!enable) {
            return;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        // How the request ended (0 handled, 1 failed with an exception, 2 aborted); selects the log text if closing fails
        int outcome = 2;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (requestMethod == 1) {
                conn.setRequestMethod(StringDecryptor.decrypt(new byte[]{}, 254));
            } else {
                conn.setRequestMethod(StringDecryptor.decode(new byte[]{}, 212));
            }

            // Only the connect timeout is set, to 5000 ms, so reads use the connection's default
            // timeout.
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true);

            if (sendAsJson) {
                conn.setRequestProperty(StringDecryptor.decrypt(new byte[]{}, 233), StringDecryptor.decode(new byte[]{}, 70));
            }

            if (params != null) {
                String key = null;
                String val = null;
                String[] list = UrlHelpers.getSignParamForPostRequest(params);
                // The signature is added only when the helper returns at least two elements and
                // both are non-empty.
                if (list.length > 1) {
                    key = list[0];
                    val = list[1];
                }

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                    // Writing into this.params changes the caller's map, so a reused map already
                    // holds the key on a later run.
                    this.params.put(key, val);
                }

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                if (sendAsJson) {
                    JSONObject jsonObject = new JSONObject(params);
                    out.write(jsonObject.toString());
                } else {
                    out.write(encodeForm(this.params));
                }
                out.flush();
                out.close();
            }

            // A 200 response without a parser falls through to the stream branch below.
            if (conn.getResponseCode() == 200 && parser != null) {
                is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, UTF8_CHARSET));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    // Each line is joined with a separator string before the whole text is parsed
                    // as one JSON object.
                    builder.append(line).append(StringDecryptor.decode(new byte[]{}, 113));
                }

                // Exceptions from JSON parsing, the parser or onDataLoadSucceeded itself all end
                // in LoadError(1).
                try {
                    JSONObject obj = new JSONObject(builder.toString());
                    LoadResult result = parser.parseData(obj);
                    if (callback != null) {
                        callback.onDataLoadSucceeded(result);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDataLoadFailed(new LoadError(1));
                    }
                    LOG.e(StringDecryptor.decrypt(new byte[]{}, 191), StringDecryptor.decrypt(new byte[]{}, 65), e);
                }
            } else {
                // For an error status, HttpURLConnection.getInputStream throws, so this path then
                // ends in LoadError(0) via the outer catch.
                boolean streamTransfer = callback instanceof DataLoadCallback2;
                if (streamTransfer) {
                    is = conn.getInputStream();
                    if (is != null) {
                        ((DataLoadCallback2) callback).onDataLoaded(is);
                    } else {
                        callback.onDataLoadFailed(new LoadError(2));
                    }
                } else {
                    if (callback != null) {
                        callback.onDataLoadFailed(new LoadError(2));
                    }
                }
            }
            // Set only when no exception escaped the request, the parsing or the callbacks.
            outcome = 0;
        } catch (Exception e) {
            if (callback != null) {
                callback.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 167), StringDecryptor.decode(new byte[]{}, 112), e);
            outcome = 1;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if (outcome == 0) {
                        LOG.e(StringDecryptor.decrypt(new byte[]{}, 190), StringDecryptor.decode(new byte[]{}, 46), e);
                    } else if (outcome == 1) {
                        LOG.e(StringDecryptor.decrypt(new byte[]{}, 157), StringDecryptor.decode(new byte[]{}, 145), e);
                    } else {
                        LOG.e(StringDecryptor.decrypt(new byte[]{}, 180), StringDecryptor.decrypt(new byte[]{}, 26), e);
                    }
                    if (callback != null) {
                        // A close failure reports again with null, so a callback may already have
                        // received a success or failure first.
                        callback.onDataLoadFailed(null);
                    }
                }
            }
            if (conn != null) {
                // Runs on every path after the stream is closed, releasing the connection.
                conn.disconnect();
            }
        }
    }

}
