/*
 * Creates one registry per process, on first use, over a private SharedPreferences file. The file
 * holds at most one plugin description, stored as JSON under a single key. register overwrites
 * that entry; getActivePlugin parses it back, and isInstalled compares ids against that result.
 */
package com.vivo.unionsdk.plugin.info;

import android.content.Context;
import android.content.SharedPreferences;

/** The installed, verified plugin APK (kept as JSON), if any. */
public class PluginRegistry {
    private static PluginRegistry instance;
    private final SharedPreferences prefs;

    private PluginRegistry(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_plugins", Context.MODE_PRIVATE);
    }

    public static synchronized PluginRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new PluginRegistry(context);
        }
        return instance;
    }

    public void register(PluginInfo info) {
        prefs.edit().putString("active", PluginInfo.toJson(info)).apply();
    }

    public PluginInfo getActivePlugin() {
        String json = prefs.getString("active", null);
        PluginInfo info = json == null ? null : PluginInfo.fromJson(json);
        // A missing entry, a parse result of null and a plugin with enabled false all read as no
        // active plugin.
        return info != null && info.enabled ? info : null;
    }

    public boolean isInstalled(String pluginId) {
        PluginInfo info = getActivePlugin();
        // A disabled plugin counts as not installed, because this check goes through
        // getActivePlugin; a null pluginId never matches.
        return info != null && pluginId != null && pluginId.equals(info.pluginId);
    }
}
