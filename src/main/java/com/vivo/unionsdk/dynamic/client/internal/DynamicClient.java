package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

/** State of the dynamic (plugin) client: enabled when this SDK code runs from a plugin APK. */
public class DynamicClient {
    private static final DynamicClient INSTANCE = new DynamicClient();

    public static DynamicClient getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return Helpers.isDynamicEnv();
    }

    public boolean isAvailable() {
        return isEnabled();
    }

    public int getSdkVersion() {
        return 4771;
    }
}
