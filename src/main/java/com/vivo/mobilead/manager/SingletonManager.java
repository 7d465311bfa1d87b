package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored settings (switches the server's config sets, the user's open id). */
public class SingletonManager {
    private static final SingletonManager INSTANCE = new SingletonManager();

    public static SingletonManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AdManager2.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("ad_sdk_settings", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    /** 1 = resolve the ad server's host by HTTP DNS. */
    public int getHttpDnsSwitch() {
        return getInt("http_dns", 0);
    }

    public String getOpenId() {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString("open_id", "");
    }
}
