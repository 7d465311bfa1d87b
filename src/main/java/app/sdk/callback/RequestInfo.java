package app.sdk.callback;

import java.util.HashMap;

public class RequestInfo {
    public int getStatusCode() {
        throw null;
    }

    public void setHeaders(HashMap<String, String> headers) {
        throw null;
    }

    public String getUrl() {
        throw null;
    }

    /** Puts the result's values into the map (its url and status code). */
    public void copyTo(HashMap<String, String> map) {
        map.put("url", getUrl());
        map.put("statusCode", String.valueOf(getStatusCode()));
    }
}
