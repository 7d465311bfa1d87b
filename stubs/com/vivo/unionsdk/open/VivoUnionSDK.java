package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the vendor union SDK's static facade (the phone maker's account and pay SDK, not served
 * by any registry; its sign-in service runs in the maker's account app). Plain: it keeps the user's
 * privacy consent and the account callback that the app registers; no account service answers here,
 * so no log-in ever happens.
 */
public class VivoUnionSDK {
    public static boolean privacyAgreed;
    public static VivoAccountCallback accountCallback;

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }
}
