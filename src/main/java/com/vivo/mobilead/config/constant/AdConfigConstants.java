package com.vivo.mobilead.config.constant;

import com.vivo.mobilead.util.SdkConfig;

/** Constants the ad reports carry. */
public class AdConfigConstants {
    /** The ad SDK's version code (the one the ad requests send). */
    public static final int SDK_VERSION = SdkConfig.SDK_VERSION;

    /** The scene an ad's page reports when it has none of its own. */
    public static final int DEFAULT_SCENE = 1;
}
