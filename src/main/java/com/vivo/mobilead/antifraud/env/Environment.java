package com.vivo.mobilead.antifraud.env;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.antifraud.context.ContextHolder;

/** Whether the anti-fraud request can go out now: a context is set and a network is connected. */
public final class Environment {
    private Environment() {
    }

    public static boolean isReady() {
        Context context = ContextHolder.context;
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
