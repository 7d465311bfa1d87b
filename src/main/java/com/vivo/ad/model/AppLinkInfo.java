package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an ad's deep link opens. */
public class AppLinkInfo {
    private final String packageName;

    public AppLinkInfo(JSONObject json) {
        packageName = json.optString("packageName");
    }

    public String getPackageName() {
        return packageName;
    }
}
