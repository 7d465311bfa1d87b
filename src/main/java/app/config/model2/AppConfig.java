package app.config.model2;

/**
 * The app's configuration as the SDK holds it once loaded; its notice is a JSON text of settings.
 */
public class AppConfig {
    private String notice;

    public String getNotice() {
        return notice;
    }
}
