package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Opens what a clicked ad points to: the installed app, else the ad's page. A listener may take
 * the click over first, and hears when the click was handled.
 */
public class AdClickHandler {
    public static final int RESULT_NONE = 0;
    public static final int RESULT_APP = 1;
    public static final int RESULT_PAGE = 2;

    public interface AdClickListener {
        void onHandled(AdItem adItem);

        /** True when the listener handles this click itself. */
        boolean shouldIntercept(AdItem adItem);
    }

    public static int dispatchClick(Context context, AdItem adItem, AdClickInfo clickInfo) {
        return open(context, adItem);
    }

    public static int dispatchClickWithListener(Context context, AdItem adItem, AdClickInfo clickInfo, AdClickListener listener) {
        if (listener != null && listener.shouldIntercept(adItem)) {
            return RESULT_NONE;
        }
        int result = open(context, adItem);
        if (listener != null) {
            listener.onHandled(adItem);
        }
        return result;
    }

    /** A page's download button: opens the ad's app or page. */
    public static int handleClick(Context context, AdItem adItem, AdClickInfo clickInfo) {
        return open(context, adItem);
    }

    /** True when the ad's app is installed, so a click opens it rather than downloading it. */
    public static boolean canHandle(AdItem adItem) {
        AdAppDetail detail = adItem == null ? null : adItem.getAppDetail();
        Context context = app.core.SdkManager.instance().getContext();
        return detail != null && context != null && !TextUtils.isEmpty(detail.getPackageName())
                && context.getPackageManager().getLaunchIntentForPackage(detail.getPackageName()) != null;
    }

    public static int handle(Context context, AdItem adItem, int from, AdClickInfo clickInfo) {
        return open(context, adItem);
    }

    private static int open(Context context, AdItem adItem) {
        if (context == null || adItem == null) {
            return RESULT_NONE;
        }
        AdAppDetail detail = adItem.getAppDetail();
        if (detail != null && !TextUtils.isEmpty(detail.getPackageName())) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(detail.getPackageName());
            if (launch != null && start(context, launch)) {
                return RESULT_APP;
            }
        }
        String url = adItem.getH5Url();
        if (!TextUtils.isEmpty(url) && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
            return RESULT_PAGE;
        }
        return RESULT_NONE;
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
