package com.vivo.mobilead.antifraud.context.storage;

import android.content.Context;

import com.vivo.mobilead.antifraud.context.ContextHolder;

/** Keeps the body of the last request that failed for good, under the request's tag, for a later send. */
public final class FailedRequestStore {
    private static final String PREFS = "antifraud_failed_requests";
    private static final FailedRequestStore INSTANCE = new FailedRequestStore();

    public static FailedRequestStore getInstance() {
        return INSTANCE;
    }

    public void save(String body, String tag) {
        Context context = ContextHolder.context;
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(String.valueOf(tag), body).apply();
    }
}
