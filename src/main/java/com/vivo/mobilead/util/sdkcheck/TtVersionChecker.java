/*
 * Reports whether the version string from the TTAdSdk ad manager exactly equals a fixed string
 * that is decoded with decodeString on each call.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.core.codec.StringDecryptor;

public class TtVersionChecker {

    public static boolean matchesSdkVersion() {
        String version = TTAdSdk.getAdManager().getSDKVersion();
        String target = StringDecryptor.decodeString(new byte[]{}, 142);
        return target.equals(version);
    }
}
