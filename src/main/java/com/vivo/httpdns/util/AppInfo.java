/*
 * Static helpers that read the app's own package data from PackageManager and keep each result in
 * a static field for the life of the process. getMetaData goes through getApplicationInfo, and the
 * version getters go through the private getPackageInfo. A failed lookup is logged only when
 * internal logging is on, and the caller gets null, "-1" or a decoded fallback string. The other
 * helpers shorten or blank out package names by comparing them with the running app's own package.
 * The caches are not synchronized, so concurrent first calls may each query PackageManager.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.codec.StringDecryptor;

import com.vivo.httpdns.log.HttpDnsLogger;

public class AppInfo {
    public static final String PLACEHOLDER = null;
    private static final String DEFAULT_NAME = null;

    /**
     * Holds the first non-empty package name; while it is empty, each call asks the context again.
     */
    private static String cachedPackageName;

    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(cachedPackageName)) cachedPackageName = context.getPackageName();
        return cachedPackageName;
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        // Reads the package name from the context on every call instead of using
        // cachedPackageName.
        String packageName = context.getPackageName();
        ApplicationInfo appInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is needed because PackageManager fills ApplicationInfo.metaData
                // only when this flag is passed.
                appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Without internal logging the failure is silent and the method returns null.
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 26), StringDecryptor.decode(new byte[]{}, 227), e);
            }
        }
        return appInfo;
    }

    /**
     * A null value means either not loaded yet or no metadata, so apps without metadata query
     * PackageManager on every call.
     */
    private static Bundle cachedMetaData;

    @Nullable
    public static Bundle getMetaData(Context context) {
        if (context == null) return null;
        if (cachedMetaData == null) {
            ApplicationInfo info = getApplicationInfo(context);
            // A missing ApplicationInfo leaves the cache null, so the next call tries again.
            cachedMetaData = null == info ? null : info.metaData;
        }
        return cachedMetaData;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo info = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // Flags 0 are enough because only versionCode and versionName are read from the
                // result.
                info = packageManager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 41), StringDecryptor.decode(new byte[]{}, 180), e);
            }
        }
        return info;
    }

    private static String cachedVersionCode;

    public static String getVersionCode(Context context) {
        if (context == null) {
            // A null context returns a fallback without touching the cache, so a later call with a
            // context still loads the real value.
            return StringDecryptor.decode(new byte[]{}, 84);
        }
        if (cachedVersionCode == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // A failed lookup stores "-1" for good; unlike the metadata cache, it is never
            // retried.
            cachedVersionCode = String.valueOf(null != packageInfo ? packageInfo.versionCode : -1);
        }
        return cachedVersionCode;
    }

    private static String cachedVersionName;

    public static String getVersionName(Context context) {
        if (context == null) {
            return StringDecryptor.decode(new byte[]{}, 190);
        }
        if (cachedVersionName == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // An empty versionName is treated like a missing one, and the fallback string is
            // cached.
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                cachedVersionName = packageInfo.versionName;
            } else {
                cachedVersionName = StringDecryptor.decode(new byte[]{}, 155);
            }
        }
        return cachedVersionName;
    }

    /**
     * Keeps only the tail of a separated name. With n parts: n of 1 to 3 returns the last part; n
     * of 4 or 5 starts at index 2; n of 6 or more keeps the last three. For example, 5 parts
     * p0..p4 give p2, p3, p4 joined by the second decoded string, and 7 parts give p4, p5, p6.
     */
    private static String abbreviate(String name) {

        String empty = "";
        if (TextUtils.isEmpty(name)) return empty;
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty parts.
        String[] split = name.split(StringDecryptor.decode(new byte[]{}, 140));
        int length = split.length;
        // A non-empty name made only of separators splits into zero parts, so it is returned
        // unchanged.
        if (length <= 0) return name;
        if (length <= 3) return split[length - 1];
        int start = (length < 6) ? 2 : length - 3;
        for (int i = start; i < length; i++) {
            empty += split[i];
            if (i != length - 1) empty += StringDecryptor.decode(new byte[]{}, 77);
        }
        return empty;
    }

    /**
     * With a context, an empty name or the app's own package gives ""; without a context, the name
     * is abbreviated with no own-package check.
     */
    public static String getSimplifiedName(Context context, String packageName) {
        if (context == null) return abbreviate(packageName);

        if (!TextUtils.isEmpty(packageName) && !context.getPackageName().equals(packageName)) {
            return abbreviate(packageName);
        }

        return "";
    }

    public static String getPackageOrDefault(Context context, String packageName) {
        // The context is used only when packageName is empty, so it may be null otherwise.
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    public static String stripOwnPackage(Context context, String name) {
        // The own package or an empty name becomes "" before the replacement; a non-empty name
        // needs a non-null context for the comparison.
        if (TextUtils.isEmpty(name) || name.equals(context.getPackageName())) {
            name = "";
        }
        // replaceAll reads the first decoded string as a regular expression.
        return name.replaceAll(StringDecryptor.decode(new byte[]{}, 101),
                StringDecryptor.decode(new byte[]{}, 117));
    }

}
