package app.config.model2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's configuration as the SDK holds it once loaded; its notice is a JSON text of settings.
 */
public class AppConfig {
    private String notice;
    private String rawSource;

    /**
     * The config the app is packaged with: the address its config comes from, the app's manifest
     * meta-data "config_source" ("" when the app sets none).
     */
    public static AppConfig load(Context context) {
        AppConfig config = new AppConfig();
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get("config_source");
            config.rawSource = value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            config.rawSource = "";
        }
        return config;
    }

    public String getNotice() {
        return notice;
    }

    public String getRawSource() {
        return rawSource;
    }
}
