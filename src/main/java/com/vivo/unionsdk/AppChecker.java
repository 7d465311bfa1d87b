/*
 * Keeps the SDK's per-app values (channel, channel state, config update time, boolean flags, uuid)
 * in one private SharedPreferences file. It is reached through a synchronized singleton tied to
 * the application context. Writes use apply, so they are written to disk in the background while
 * reads see the new value at once. It also checks whether a package is installed and reads the
 * game's version name through Helpers.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.utils.Helpers;

/** The SDK's own store of the app (channel, config time, flags, uuid) and the installed-package check. */
public class AppChecker {
    private static AppChecker instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppChecker(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("unionsdk_app", Context.MODE_PRIVATE);
    }

    public static synchronized AppChecker getInstance(Context context) {
        // The instance is rebuilt when a caller's application context differs from the stored one,
        // so each instance reads prefs of the current application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppChecker(context);
        }
        return instance;
    }

    public String getChannel() { return prefs.getString("channel", null); }

    public void saveChannel(String channel) { prefs.edit().putString("channel", channel).apply(); }

    public int getChannelState() { return prefs.getInt("channel_state", 0); }

    public void saveChannelState(int state) { prefs.edit().putInt("channel_state", state).apply(); }

    public long getConfigUpdateTime() { return prefs.getLong("config_time", 0L); }

    public void setConfigUpdateTime(long time) { prefs.edit().putLong("config_time", time).apply(); }

    public void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }

    public void saveFlag(String key, boolean value) { putBoolean(key, value); }

    /**
     * Returns def when the key was never saved.
     */
    public boolean isEnabled(String key, boolean def) { return prefs.getBoolean(key, def); }

    public String readUuid() { return prefs.getString("uuid", null); }

    public void saveUuid(String uuid) { prefs.edit().putString("uuid", uuid).apply(); }

    /** True when the package is installed. */
    public boolean isAvailable(String pkg) {
        // Any version code of zero or more counts as installed.
        return Helpers.getAppVersionCode(context, pkg) >= 0;
    }

    /** The game's version name. */
    public String getVersionName() {
        return Helpers.getAppVersionName(context, context.getPackageName());
    }
}
