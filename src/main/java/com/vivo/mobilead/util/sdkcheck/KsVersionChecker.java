/*
 * Reports whether the version string from KsAdSDK.getSDKVersion() exactly equals a fixed string
 * that is decoded on each call.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

import app.core.codec.StringDecryptor;

public class KsVersionChecker {

    public static boolean matchesSdkVersion() {
        String version = KsAdSDK.getSDKVersion();
        String target = StringDecryptor.decryptString(new byte[]{}, 90);
        return target.equals(version);
    }
}
