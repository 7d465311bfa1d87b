package com.vivo.mobilead.download;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.dm.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Where an advertised app's APK is downloaded to, and whether the file there is the one the ad names. */
public class DownloadHelper {
    private static final Map<String, Boolean> checked = new ConcurrentHashMap<>();

    /** The id of a download of url still known to the download manager, or -1. */
    public static long resolveDownloadId(String packageName, String url) {
        if (TextUtils.isEmpty(url)) {
            return -1L;
        }
        return DownloadManager.getInstance().getId(url);
    }

    /** The APK's file name: the MD5 of its url. */
    public static String hashOf(String url) {
        return md5(url == null ? new byte[0] : url.getBytes(StandardCharsets.UTF_8)) + ".apk";
    }

    public static String getApkPath(Context context, String url) {
        return new File(DownloadManager.getInstance().getDownloadDir(context), hashOf(url)).getPath();
    }

    public static void clearCache(String url) {
        Context context = com.vivo.mobilead.manager.AdManager2.getInstance().getContext();
        if (context != null) {
            new File(getApkPath(context, url)).delete();
        }
        checked.remove(url);
    }

    /** The downloaded APK is there and, when the ad gives its MD5 (security key), matches it. */
    public static boolean isAppValid(Context context, String url, String securityKey) {
        if (context == null) {
            return false;
        }
        Boolean known = checked.get(url);
        if (known != null) {
            return known;
        }
        File file = new File(getApkPath(context, url));
        if (!file.isFile()) {
            return false;
        }
        boolean valid = TextUtils.isEmpty(securityKey) || securityKey.equalsIgnoreCase(md5(file));
        checked.put(url, valid);
        return valid;
    }

    /** Forgets the checks made so far (the file may have changed). */
    public static void reset() {
        checked.clear();
    }

    private static String md5(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return String.format("%032x", new BigInteger(1, digest.digest(bytes)));
        } catch (Exception e) {
            return String.valueOf(java.util.Arrays.hashCode(bytes));
        }
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        }
    }
}
