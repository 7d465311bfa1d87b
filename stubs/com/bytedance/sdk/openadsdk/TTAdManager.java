package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad manager of a third-party ad SDK (not served by any registry; not part of this
 * app): that SDK is absent here, so it reports no version.
 */
public class TTAdManager {

    public String getSDKVersion() {
        return null;
    }
}
