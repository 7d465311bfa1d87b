package com.vivo.mobilead.provider;

import android.content.Context;

/** The system id provider's answers, through StatManager; null where the provider is not enabled. */
public final class DeviceHelper {
    private DeviceHelper() {
    }

    /** The provider's support answer (query 3). */
    public static String querySupport(Context context) {
        return StatManager.getInstanceIfEnabled(context) == null ? null : StatManager.getCache().queryValue(3, null);
    }

    public static String getOaid(Context context) {
        StatManager manager = StatManager.getInstanceIfEnabled(context);
        return manager == null ? null : manager.fetchOaid();
    }

    /** The vaid (query 2, by package name); the last one read while it stays known. */
    public static String getVaid(Context context) {
        if (StatManager.getInstanceIfEnabled(context) == null) {
            return null;
        }
        String vaid = StatManager.getVaid();
        return vaid != null ? vaid : StatManager.setVaid(StatManager.getCache().queryValue(2, context.getPackageName()));
    }
}
