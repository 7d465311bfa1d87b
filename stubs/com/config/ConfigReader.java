package com.config;

/**
 * Stand-in for the host's config reader: the named switches and values the game package is built
 * with (ad switches, the values some events carry), which sit outside this project. No host config
 * is present here, so no key has a value: each reads as "".
 */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static String getConfigValue(String key) {
        return "";
    }

    /** The same host config as read through the native side: the key's value, "" here. */
    public static String queryNative(String key) {
        return getConfigValue(key);
    }
}
