package sdk.core.lib.common.util;

import android.content.Context;

import app.core.SdkManager;

/**
 * Time since the app was first launched, counted from its install.
 */
public final class LaunchTracker {
    private static final LaunchTracker CURRENT = new LaunchTracker();

    public static LaunchTracker current() {
        return CURRENT;
    }

    /** Milliseconds since the install, or -1 when the package can't be read. */
    public long getMillisSinceFirstLaunch() {
        Context context = SdkManager.instance().getContext();
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - installed;
        } catch (Exception e) {
            return -1;
        }
    }
}
