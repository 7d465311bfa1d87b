/*
 * Static helpers for the SDK. Package and version lookups return -1, an empty string or null when
 * the package can't be read. Other methods check the process and environment, parse strings
 * leniently, hash an APK's signing certificate, kill the process and open a browser. isThirdApp
 * and getSignatureSha256 read the app context from SdkRuntime: with no context, the first returns
 * true and the second returns null.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.view.WindowManager;

import com.vivo.unionsdk.SdkRuntime;
import com.vivo.unionsdk.init.PluginClassLoader;

import java.security.MessageDigest;

/** Device and app helpers of the SDK. */
public class Helpers {

    /** True on the maker's own phones: the SDK's package names the maker. */
    public static boolean isVivoMobile() {
        // Takes the second dot-separated segment of this class's full name and compares it,
        // ignoring case, with the build's manufacturer and brand.
        String maker = Helpers.class.getName().split("\\.")[1];
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }

    public static int getAppVersionCode(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg, 0);
        // -1 means the package could not be read or is not installed.
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg, 0);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context, String pkg, int flags) {
        try {
            // A null context, a null or empty package and NameNotFoundException all give null.
            return context == null || pkg == null || pkg.isEmpty() ? null : context.getPackageManager().getPackageInfo(pkg, flags);
        } catch (Exception e) {
            return null;
        }
    }

    /** The game's version as name_code. */
    public static String formatPackageVersion(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName(), 0);
        // For example, versionName 1.2 with code 5 gives "1.2_5"; a null versionName prints as
        // "null". A null context throws at getPackageName, before packageInfo can check it.
        return info == null ? "" : info.versionName + "_" + info.versionCode;
    }

    public static String getCurrentProcessNameNew(Context context) {
        // From API 28 the platform gives the process name directly; older versions search the
        // running processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // If no process entry matches, the package name is returned, which is the default name of
        // an app's main process.
        return context.getPackageName();
    }

    /** True when this code runs from a loaded plugin APK. */
    public static boolean isDynamicEnv() {
        // True only when this class itself was loaded by a PluginClassLoader.
        return Helpers.class.getClassLoader() instanceof PluginClassLoader;
    }

    /** True when the game is not a system app. */
    public static boolean isThirdApp() {
        Context context = SdkRuntime.getContext();
        return context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static boolean isFullScreen(Activity activity) {
        // Only FLAG_FULLSCREEN is read; bars hidden in other ways read as false.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean stringToBoolean(String value, boolean def) {
        // Null or empty gives the default; anything else is true only for "true" in any case after
        // trimming, so " yes " or "  " gives false, not the default.
        return value == null || value.isEmpty() ? def : Boolean.parseBoolean(value.trim());
    }

    public static int stringToInt(String value, int def) {
        try {
            // Null, blank, non-numeric and out-of-range input all give the default; " 42 " gives
            // 42.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** SHA-256 (hex) of the first signing certificate of an APK file, or null. */
    public static String getSignatureSha256(String apkPath) {
        Context context = SdkRuntime.getContext();
        if (context == null || apkPath == null) {
            return null;
        }
        try {
            // Reads the archive without installing it; only the first signature is hashed, so
            // other signers of the APK are not considered.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Each digest byte is written as two lowercase hex digits, giving 64 characters in
                // all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static void killCurrentProcess() {
        // Ends this process at once, so no code after the call runs in it.
        Process.killProcess(Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK opens the browser in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // If no app can open the URL, or the URL is null, the exception is only logged.
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }
}
