/*
 * Fetches a media url and saves the body in the bitmap cache under that url; parseResponse reports
 * success only when a response with a body stream arrived and the cache save returned true, and
 * the short-circuit keeps a null response or stream away from the cache.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.cache2.CacheManager;

import java.util.Map;

/** A GET of a media url whose body goes into the media (bitmap) cache. */
public class HttpRequest extends BaseRequest<HttpRequest.HttpResponse> {

    public HttpRequest(String url, Listener listener) {
        super(1, url, listener);
    }

    @Override
    public HttpResponse parseResponse(Response2 response) {
        HttpResponse result = new HttpResponse();
        result.success = response != null && response.inputStream != null
                && CacheManager.getInstance().saveToBitmapCache(getUrl(), response.inputStream);
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class HttpResponse {
        public boolean success;
    }
}
