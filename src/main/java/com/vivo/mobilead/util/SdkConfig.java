package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.SingletonManager;

import java.util.Locale;

/** What the ad requests say about the app and the SDK: app id, channel, versions, user agent. */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    /** The SDK's version code, also sent by RequestParams and checked by ManifestVerifier. */
    public static final int SDK_VERSION = 6151;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return AdManager2.getInstance().getContext();
    }

    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getChannel() {
        return setting("channel");
    }

    public String getOpenId() {
        return SingletonManager.getInstance().getOpenId();
    }

    public String getAppId() {
        return setting("app_id");
    }

    /** The app's version name. */
    public String getVersion() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    public String getSdkVersion() {
        return String.valueOf(SDK_VERSION);
    }

    public String getMac() {
        return "";
    }

    public int getSdkType() {
        return 1;
    }

    /** Whether the installed-ad-apps info goes with a request (a server switch, default off). */
    public boolean isFeatureEnabled() {
        return SingletonManager.getInstance().getInt("ad_info", 0) == 1;
    }

    private String setting(String key) {
        Context context = context();
        return context == null ? "" : context.getSharedPreferences("ad_sdk_settings", Context.MODE_PRIVATE).getString(key, "");
    }
}
