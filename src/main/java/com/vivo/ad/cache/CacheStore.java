/*
 * Persists a cached id, the time it was stored, and two age limits in seconds in a
 * SharedPreferences instance. ValueCache reads these values to decide whether the id is still
 * usable. ConfigFetcher writes a new id with its time before fetching, then writes any positive
 * periods the fetch returns.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.codec.StringDecryptor;

public class CacheStore {
    @NonNull
    private SharedPreferences preferences;

    private CacheStore(@NonNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * A null preferences argument falls back to the process-wide instance from PreferencesHolder,
     * so the store always has one to use.
     */
    public static CacheStore create(Context context, @Nullable SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            sharedPreferences = PreferencesHolder.get(context);
        }
        return new CacheStore(sharedPreferences);
    }

    private SharedPreferences getPreferences() {
        return this.preferences;
    }

    @Nullable
    public String getCachedId() {
        return getPreferences().getString(StringDecryptor.decryptString(new byte[]{}, 232), null);
    }

    /**
     * Returns 0 when nothing was stored, so a fresh install's id counts as very old.
     */
    public long getTimestamp() {
        return getPreferences().getLong(StringDecryptor.decryptString(new byte[]{}, 11), 0L);
    }




    public long getRefreshAge() {
        // Read as seconds, since ValueCache compares it with an age in seconds; the default 14400
        // is four hours.
        return getPreferences().getLong(StringDecryptor.decryptString(new byte[]{}, 224), 14400);
    }

    public long getMaxAge() {
        // The default 28800 seconds is eight hours; an id older than this is replaced by a new
        // request.
        return getPreferences().getLong(StringDecryptor.decryptString(new byte[]{}, 42), 28800);
    }

    public void id(String str, long currentTimeMillis) {
        // The id and its time go into one edit, so both change together.
        getPreferences().edit().putString(StringDecryptor.decryptString(new byte[]{}, 98), str).putLong(StringDecryptor.decryptString(new byte[]{}, 213), currentTimeMillis).apply();
    }

    public void timeouts(long validPeriod, long notValidPeriod) {
        // A period of zero or less, such as the -1 ConfigFetcher uses for a missing field, leaves
        // the stored entry unchanged. When neither period is positive, no editor is opened.
        if (validPeriod > 0 || notValidPeriod > 0) {
            SharedPreferences.Editor edit = this.preferences.edit();
            if (validPeriod > 0) {
                edit.putLong(StringDecryptor.decryptString(new byte[]{}, 101), validPeriod);
            }
            if (notValidPeriod > 0) {
				edit.putLong(StringDecryptor.decryptString(new byte[]{}, 105), notValidPeriod);
            }
            edit.apply();
        }
    }

    public void markRefreshed(long currentTimeMillis) {
        getPreferences().edit().putLong(StringDecryptor.decryptString(new byte[]{}, 227), currentTimeMillis).apply();
    }
}
