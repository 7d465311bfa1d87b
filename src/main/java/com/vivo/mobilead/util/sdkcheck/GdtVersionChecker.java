/*
 * Reports whether the version string from SDKStatus.getSDKVersion() exactly equals a fixed string
 * that is decoded on each call.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.qq.e.comm.managers.status.SDKStatus;

import app.core.codec.StringDecryptor;

public class GdtVersionChecker {

    public static boolean matchesSdkVersion() {
        String version = SDKStatus.getSDKVersion();
        String target = StringDecryptor.decryptString(new byte[]{}, 165);
        return target.equals(version);
    }
}
