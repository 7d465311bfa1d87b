package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AppLinkInfo;
import com.yx.mtrzdy.vivo.R;

/** What an ad shows: whether its app info is usable, and the icon, title and button text of its app. */
public class AdCheckUtil2 {

    /** App info that names an app. */
    public static boolean isValid(AdInfo adInfo) {
        return adInfo != null && !TextUtils.isEmpty(adInfo.getAppName());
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
}
