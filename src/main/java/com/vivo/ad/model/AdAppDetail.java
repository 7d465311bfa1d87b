package com.vivo.ad.model;

import org.json.JSONObject;

/** The advertised app of an ad: names, package, version, size, ratings, download url and its key. */
public class AdAppDetail {
    private final JSONObject json;

    public AdAppDetail(JSONObject json) {
        this.json = json;
    }

    /** The detail as the server sent it (its JSON text). */
    public String toJson() {
        return json.toString();
    }

    public String getAppName() {
        return json.optString("appName");
    }

    /** The app's name as the info bar shows it. */
    public String getName() {
        return getAppName();
    }

    /** The store the app comes from. */
    public String getSourceName() {
        return json.optString("sourceName");
    }

    /** The permissions the app asks for. */
    public java.util.ArrayList<Permission> getPermissions() {
        java.util.ArrayList<Permission> permissions = new java.util.ArrayList<>();
        org.json.JSONArray array = json.optJSONArray("permissions");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject permission = array.optJSONObject(i);
            if (permission != null) {
                permissions.add(new Permission(permission));
            }
        }
        return permissions;
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getVersionName() {
        return json.optString("versionName");
    }

    public String getDeveloperName() {
        return json.optString("developerName");
    }

    public String getDeveloper() {
        return json.optString("developer");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getPrivacyPolicy() {
        return json.optString("privacyPolicy");
    }

    public String getDownloadCount() {
        return json.optString("downloadCount");
    }

    /** Size as shown (text). */
    public String getSize() {
        return json.optString("size");
    }

    /** Size in bytes. */
    public long getAppSize() {
        return json.optLong("appSize");
    }

    public long getFileSize() {
        return json.optLong("fileSize");
    }

    public float getRating() {
        return (float) json.optDouble("rating", 0);
    }

    public float getScore() {
        return (float) json.optDouble("score", 0);
    }

    public int getStatus() {
        return json.optInt("status");
    }

    public int getAppType() {
        return json.optInt("appType");
    }

    /** The app's page. */
    public String getUrl() {
        return json.optString("url");
    }

    public String getDownloadUrl() {
        return json.optString("downloadUrl");
    }

    /** The key a downloaded package is checked against. */
    public String getSecurityKey() {
        return json.optString("securityKey");
    }
}
