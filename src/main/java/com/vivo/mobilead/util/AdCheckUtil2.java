package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;

/** What an ad does when opened, as its texts choose by it. */
public class AdCheckUtil2 {
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_OPEN_APP = 2;
    public static final int TYPE_WEB = 3;
    public static final int TYPE_DEEP_LINK = 4;

    /** 1 = download the app, 2 = open the installed app, 3 = a web page, 4 = a deep link. */
    public static int getType(Context context, AdItem adItem) {
        AdAppDetail detail = adItem.getAppDetail();
        if (detail != null && isInstalled(context, detail.getPackageName())) {
            return adItem.isDeepLink() ? TYPE_DEEP_LINK : TYPE_OPEN_APP;
        }
        if (adItem.isDirectDownload() || detail != null) {
            return TYPE_DOWNLOAD;
        }
        return adItem.isDeepLink() ? TYPE_DEEP_LINK : TYPE_WEB;
    }

    /** An ad info with a text of its own. */
    public static boolean isValid(AdInfo adInfo) {
        return adInfo != null && !android.text.TextUtils.isEmpty(adInfo.getText());
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            return packageName != null && !packageName.isEmpty()
                    && context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** 1 while the screen is on (the user can see the ad), else 0. */
    public static int getScreenStatus(Context context, AdItem adItem) {
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive() ? 1 : 0;
    }

    /** The ad's own action text for the page's download button ("" when it has none). */
    public static String getDownloadButtonText(Context context, AdItem adItem) {
        AdInfo info = adItem == null ? null : adItem.getAdInfo();
        return isValid(info) ? info.getText() : "";
    }
}
