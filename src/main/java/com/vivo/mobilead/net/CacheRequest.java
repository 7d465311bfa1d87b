/*
 * Parses the response to a cache request: it records a content length and hands the response
 * stream to CacheManager to be saved under the request URL. The length comes from the stream's
 * available() count, or, when that leaves it at zero, from a response header. Any failure while
 * reading the length is swallowed and leaves the current value. All parsing runs under one static
 * lock, so responses from different requests are handled one at a time.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.CacheManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.core.codec.StringDecryptor;

public class CacheRequest extends BaseRequest<CacheRequest.CacheInfo> {
    /**
     * One lock shared by every instance, so parseResponse bodies never run concurrently across
     * requests.
     */
    private static byte[] lock = new byte[0];
    private String url2;

    public CacheRequest(String url, Listener listener) {
        super(1, url, listener);
        this.url2 = url;
    }

    @Override
    public CacheInfo parseResponse(Response2 response) {
        synchronized(lock) {
            CacheInfo cacheInfo = new CacheInfo();
            if (response != null) {
                try {
                    InputStream stream = response.inputStream;
                    if (stream != null) {
                        // available() only counts bytes readable without blocking, so it can be 0
                        // for a non-empty stream; that 0 is what sends control to the header
                        // fallback below.
                        cacheInfo.contentLength = stream.available();
                    }
                } catch (IOException e) {
                }
            }
            try {
                if (cacheInfo.contentLength == 0 && response != null) {
                    Map<String, String> headers = response.headers;
                    if (headers != null) {
                        if (headers.containsKey(StringDecryptor.decodeString(new byte[]{}, 108))) {
                            String length = response.headers.get(StringDecryptor.decryptString(new byte[]{}, 173));
                            if (!TextUtils.isEmpty(length)) {
                                // A header value that is not a number throws here and is ignored,
                                // leaving contentLength at 0.
                                cacheInfo.contentLength = Long.parseLong(length);
                            }
                        }
                    }
                }
            } catch (Exception e2) {
            }

            if (response != null && response.inputStream != null) {
                // Runs after available(), which does not consume the stream, so the full body is
                // still there for the cache manager to read.
                CacheManager.getInstance().saveToCacheDir(url2, response.inputStream);
            }
            return cacheInfo;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class CacheInfo {
        public long contentLength;
    }
}
