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
}
