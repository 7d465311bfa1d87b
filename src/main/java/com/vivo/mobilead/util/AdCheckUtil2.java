package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AppLinkInfo;
import com.yx.mtrzdy.vivo.R;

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

    public static String getIconUrl(AdItem adItem) {
        return adItem == null ? "" : adItem.getIconUrl();
    }

    /** The app's name for an app ad, else the ad's title. */
    public static String getTitle(AdItem adItem) {
        if (adItem == null) {
            return "";
        }
        AdAppDetail detail = adItem.getAppDetail();
        if (detail != null && !TextUtils.isEmpty(detail.getAppName())) {
            return detail.getAppName();
        }
        return adItem.getTitle();
    }

    /** Open for an installed app, install for an app ad, view for any other ad. */
    public static String getButtonText(Context context, AdItem adItem) {
        AppLinkInfo link = adItem == null ? null : adItem.getAppLink();
        AdAppDetail detail = adItem == null ? null : adItem.getAppDetail();
        String packageName = link != null ? link.getPackageName() : detail != null ? detail.getPackageName() : null;
        if (AdJumpUtil.isInstalled(context, packageName)) {
            return context.getString(R.string.ad_button_open);
        }
        if (detail != null) {
            return context.getString(R.string.ad_button_install);
        }
        return context.getString(R.string.ad_button_view);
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
