package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/** Base of the request classes; holds the types they share: the result listener and the response. */
public class BaseHelper {

    /** Gets a request's parsed result. */
    public interface Listener {
        void deliver(Object result);
    }

    /** A server response: its body stream, headers and the body's charset (null when not given). */
    public static class Response2 {
        public InputStream inputStream;
        public Map<String, String> headers;
        public String encoding;

        public Response2(InputStream inputStream, Map<String, String> headers) {
            this.inputStream = inputStream;
            this.headers = headers;
        }
    }
}
