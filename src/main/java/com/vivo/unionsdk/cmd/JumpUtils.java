package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.ui.UiPageActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages: a page of the game's own package is the SDK's page host ({@link UiPageActivity}, given the
 * params); a page of another package (the service app, the game centre) is opened by its URI in that package,
 * or by its jump type through that package's start page.
 */
public class JumpUtils {

    public static void jumpToClientActivity(Activity activity, String url, String pkg, HashMap<String, String> params) {
        if (activity.getPackageName().equals(pkg)) {
            Intent intent = new Intent(activity, UiPageActivity.class);
            putParams(intent, params);
            intent.putExtra(UiPageActivity.EXTRA_URL, url);
            activity.startActivity(intent);
        } else {
            jumpTo(activity, url, pkg, params);
        }
    }

    public static void jumpTo(Activity activity, String url, String pkg, HashMap<String, String> params) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(pkg);
            putParams(intent, params);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("JumpUtils", "nothing opens " + url + " in " + pkg, e);
        }
    }

    /** Opens the package's own start page, which picks the page by the jump type. */
    public static void jumpTo(Activity activity, int jumpType, String pkg, HashMap<String, String> params) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            LOG.e("JumpUtils", "nothing opens jump type " + jumpType + " in " + pkg);
            return;
        }
        putParams(intent, params);
        intent.putExtra("jumpType", String.valueOf(jumpType));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("JumpUtils", "nothing opens jump type " + jumpType + " in " + pkg, e);
        }
    }

    private static void putParams(Intent intent, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
    }

    public static void jumpToGameCenter(Activity activity, String url, String pkg, Map<String, String> params) {
        jumpTo(activity, url, pkg, params == null ? null : new HashMap<>(params));
    }
}
