package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the entry class of a third-party ad SDK (not served by any registry; not part of this
 * app): that SDK is absent here; its manager reports no version.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
