/*
 * Lazily opens one private SharedPreferences file and keeps it for the process, so every caller
 * shares the same instance whichever Context arrives first.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.core.codec.StringDecryptor;

public class PreferencesHolder {
    private static volatile SharedPreferences preferences;

    @NonNull
    public static SharedPreferences get(Context context) {
        if (preferences == null) {
            synchronized (PreferencesHolder.class) {
                // The second null check inside the lock, together with the volatile field, stops
                // two threads that both saw null from opening the file twice.
                if (preferences == null) {
                    preferences = context.getSharedPreferences(StringDecryptor.decryptString(new byte[]{}, 140), Context.MODE_PRIVATE);
                }
            }
        }
        return preferences;
    }
}
