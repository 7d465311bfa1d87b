package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.BackUrlInfo;

/** Whether an advertised app is on the device and can be opened. */
public class AdJumpUtil {
    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Installed and with a launcher entry. */
    public static boolean canOpenApp(Context context, String packageName) {
        return isInstalled(context, packageName)
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    /** The bit at the given index of the ad's feature flags (0 or 1). */
    public static int getFlagValue(int flags, int index) {
        return (flags >> index) & 1;
    }

    /** Opens the ad's end-card page after its video. */
    public static boolean jumpToEndPage(Context context, AdItem adItem, boolean autoDownload, boolean fromCard,
                                        BackUrlInfo backUrlInfo, String sourceAppend, int area, int scene, int adPosition,
                                        boolean early, String closeType, int playPosition, boolean fromEnd) {
        return adItem != null && openUrl(context, adItem.getEndCardUrl());
    }

    /** Opens the ad's landing page (its H5 url) from the video, its end card or its reward bar. */
    public static boolean openLandingPage(Context context, AdItem adItem, boolean autoDownload, boolean fromCard,
                                          BackUrlInfo backUrlInfo, String sourceAppend, int area, int scene, int adPosition,
                                          boolean early, String closeType, int playPosition, boolean fromEnd, int actionType) {
        return adItem != null && openUrl(context, adItem.getH5Url());
    }

    private static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Opens the ad's deep link; the result says why it could not. */
    public static JumpResult openDeepLink(Context context, AdItem adItem, BackUrlInfo backUrlInfo, int source) {
        JumpResult result = new JumpResult();
        String url = adItem == null ? null : adItem.getDeepLinkUrl();
        if (TextUtils.isEmpty(url)) {
            result.errorCode = 1;
            result.errorMessage = "no deep link";
        } else if (openUrl(context, url)) {
            result.success = true;
        } else {
            result.errorCode = 2;
            result.errorMessage = "no app takes " + url;
        }
        return result;
    }

    /** Where the ad's app is had: its page. */
    public static boolean openDownloadPage(Context context, AdItem adItem, com.vivo.mobilead.model.AdClickInfo clickInfo) {
        return adItem != null && openUrl(context, adItem.getH5Url());
    }

    /** Opens the installed app of the ad. */
    public static boolean launchApp(Context context, String packageName, AdItem adItem, String posId, String sourceType,
                                    String source) {
        if (!canOpenApp(context, packageName)) {
            return false;
        }
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The ad card's name for canOpenApp. */
    public static boolean canJump(Context context, String packageName) {
        return canOpenApp(context, packageName);
    }
}
