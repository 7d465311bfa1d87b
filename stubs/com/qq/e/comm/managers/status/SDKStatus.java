package com.qq.e.comm.managers.status;

/**
 * Stand-in for the status class of a third-party ad SDK (not served by any registry; not part of this
 * app): that SDK is absent here, so it reports no version.
 */
public class SDKStatus {

    public static String getSDKVersion() {
        return null;
    }
}
