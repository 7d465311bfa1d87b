package com.kwad.sdk.api;

/**
 * Stand-in for the entry class of a third-party ad SDK (not served by any registry; not part of this
 * app): that SDK is absent here, so it reports no version.
 */
public class KsAdSDK {

    public static String getSDKVersion() {
        return null;
    }
}
