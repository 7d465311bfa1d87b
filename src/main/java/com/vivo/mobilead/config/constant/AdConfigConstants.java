package com.vivo.mobilead.config.constant;

import com.vivo.mobilead.util.SdkConfig;

/** Constants the ad reports carry. */
public class AdConfigConstants {
    /** The ad SDK's version code (the one the ad requests send). */
    public static final int SDK_VERSION = SdkConfig.SDK_VERSION;
}
