package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state for the ad requests. */
public class NetworkUtil {

    /** True when there is no usable network (the callers stop then). */
    public static boolean checkNetwork(Context context) {
        return getNetworkType(context) == 0;
    }

    /** 0 = none, 1 = Wi-Fi, 2 = mobile, 3 = other. */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static boolean isConnected(Context context) {
        return getNetworkType(context) != 0;
    }
}
