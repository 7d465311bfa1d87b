/*
 * Wraps the private unionsdk_config preferences file: reads one string with a default and writes a
 * batch of strings.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** Stored remote config values. */
public class ConfigPreferences {
    private final SharedPreferences prefs;

    public ConfigPreferences(Context context) {
        prefs = context.getSharedPreferences("unionsdk_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        // apply commits the whole batch in memory at once and writes to disk in the background, so
        // an immediate getString already sees the new values.
        editor.apply();
    }
}
