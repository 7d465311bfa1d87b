package com.gdytxw;

import com.config.ConfigReader;

/**
 * Stand-in for the game package's native bridge that hands the SDK layer its named config values
 * (the splash gate's on/off switch). The bridge sits outside this project; it reads the same host
 * config as com.config.ConfigReader, where no key has a value.
 */
public final class zftjuc {
    private zftjuc() {
    }

    public static String siqTfiyYgLvbf(String key) {
        return ConfigReader.getConfigValue(key);
    }
}
