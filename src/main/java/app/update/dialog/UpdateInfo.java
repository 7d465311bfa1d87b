package app.update.dialog;

/**
 * An update the server offers: status 0 none, 1 forced, 2 optional; the package's URL and how it
 * is fetched (type 0 in the app, 1 from the store, 2 from the URL in a browser).
 */
public class UpdateInfo {
    private final String status;
    private final String description;
    private final String url;
    private final int type;

    public UpdateInfo(String status, String description, String url, int type) {
        this.status = status;
        this.description = description;
        this.url = url;
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public boolean isForced() {
        return "1".equals(status);
    }
}
