package api.model;

/**
 * The answer of the pay layer's order store about one order: where it was kept (url: the order id;
 * method: the store key), the stored record (body), whether the order was found and taken
 * (followRedirects), and when (timeout: seconds since it was paid).
 */
public class RequestConfig {
    private final String url;
    private final String body;
    private final boolean followRedirects;
    private final String method;
    private final int timeout;

    public RequestConfig(String url, String body, boolean followRedirects, String method, int timeout) {
        this.url = url;
        this.body = body;
        this.followRedirects = followRedirects;
        this.method = method;
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public String getMethod() {
        return method;
    }

    public int getTimeout() {
        return timeout;
    }
}
