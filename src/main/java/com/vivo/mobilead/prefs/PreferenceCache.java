/*
 * Provides a lazily created singleton around one private SharedPreferences file, opened with the
 * context held by AdManager2. If that context is null when the instance is first built, prefs
 * stays null for the life of the instance. Every method then does nothing, and get returns an
 * empty string.
 */
package com.vivo.mobilead.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;

import app.core.codec.StringDecryptor;

public class PreferenceCache {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile PreferenceCache instance;
    private SharedPreferences prefs;

    private PreferenceCache() {
        if (AdManager2.getInstance().getContext() != null) {
            prefs = AdManager2.getInstance().getContext().getSharedPreferences(StringDecryptor.decode(new byte[]{}, 74), Context.MODE_PRIVATE);
        }
    }

    public static PreferenceCache getInstance() {
        if (instance == null) {
            synchronized (PreferenceCache.class) {
                if (instance == null) {
                    instance = new PreferenceCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        if (prefs == null) {
            return;
        }
        // commit writes synchronously, blocking the caller until the write finishes.
        prefs.edit().putString(key, value).commit();
    }

    public String get(String key) {
        if (prefs == null) {
            return "";
        }
        // A missing key reads as an empty string, the same value returned when there are no prefs.
        return prefs.getString(key, "");
    }

    public void clear() {
        if (prefs == null) {
            return;
        }
        // Rather than clearing the file, this overwrites a single entry with an empty string, and
        // only when the looked-up entry is non-empty.
        if (!TextUtils.isEmpty(prefs.getString(StringDecryptor.decode(new byte[]{}, 94), ""))) {
            prefs.edit().putString(StringDecryptor.decode(new byte[]{}, 109), "").commit();
        }
    }
}
