package app.util;

import android.content.Context;
import android.text.TextUtils;

/** Builds the URL of the remote ad config from its base address and path. */
public final class RemoteConfigLoader {
    private RemoteConfigLoader() {
    }

    /**
     * base + path; a base without a scheme gets https:// when secure, else http://. An empty base
     * gives "" (no server known).
     */
    public static String buildConfigUrl(Context context, boolean secure, String base, String path) {
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        String url = base.contains("://") ? base : (secure ? "https://" : "http://") + base;
        if (TextUtils.isEmpty(path)) {
            return url;
        }
        if (url.endsWith("/") && path.startsWith("/")) {
            return url + path.substring(1);
        }
        return url.endsWith("/") || path.startsWith("/") ? url + path : url + "/" + path;
    }
}
