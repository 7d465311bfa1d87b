package com.platform;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.SdkManager;

/**
 * Opens the app's page in the device's app store, or a URL in a browser, for the update dialog.
 */
public final class DeviceInfo {
    private static Context context;

    private DeviceInfo() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Opens the store's page of the package; false when no store takes it. */
    public static boolean tryLaunchDeepLink(String packageName) {
        return openUri("market://details?id=" + packageName);
    }

    /** Opens the URL in the app that shows it (from the app's context when not initialised); false when none does. */
    public static boolean openUri(String url) {
        Context ctx = context != null ? context : SdkManager.instance().getContext();
        if (ctx == null || url == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
