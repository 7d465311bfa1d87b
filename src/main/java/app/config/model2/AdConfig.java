package app.config.model2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.List;

import app.core.SdkManager;

/**
 * The game's screen settings that the SDK's own screens follow: its orientation, full screen
 * with the system bars hidden, the name of its main Activity; and what the privacy screen shows of the game
 * (its age mark, its tags, the age notice), read from the app's manifest meta-data.
 */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();
    private String mainActivity;
    private boolean logEnabled;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    /** Hides the status and navigation bars until the user swipes them in. */
    public void hideSystemUi(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Full screen without the system bars, as the game shows itself. */
    public void applyFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUi(activity);
    }

    /**
     * The game's orientation as a requested orientation: {@link ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE} (0)
     * when it runs in landscape, else {@link ActivityInfo#SCREEN_ORIENTATION_PORTRAIT} (1).
     */
    public int getTickCount() {
        Context context = SdkManager.instance().getTopActivity();
        if (context == null) {
            context = SdkManager.instance().getContext();
        }
        boolean landscape = context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** Class name of the game's main Activity (the launcher of the package); "" when there is none. */
    public String getButtonText() {
        if (mainActivity == null) {
            Context context = SdkManager.instance().getContext();
            if (context == null) {
                return "";
            }
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
            mainActivity = found.isEmpty() ? "" : found.get(0).activityInfo.name;
        }
        return mainActivity;
    }

    /** The app's notice (the config's JSON text); "" until the app's config is loaded. */
    public String getNotice() {
        AppConfig config = SdkManager.instance().getAdConfig();
        return config == null || config.getNotice() == null ? "" : config.getNotice();
    }

    /** The game's age mark: 1, 2 or 3 for its three levels; 0 when it has none. */
    public int getCacheVersion() {
        try {
            return Integer.parseInt(metaValue("age_level"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The game's tags (comma-separated in the config); empty when it has none. */
    public String[] getTagsArray() {
        String tags = metaValue("tags");
        return TextUtils.isEmpty(tags) ? new String[0] : tags.split(",");
    }

    /** The notice of one age mark level; "" when the config has none. */
    public String getValueOr(Context context, int level) {
        return metaValue("age_notice_" + level);
    }

    /** Shows a text over the activity, with a button that closes it. */
    public void showDialog(Activity activity, String text) {
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    /** One value of the app's manifest meta-data; "" when it has none. */
    public static String metaValue(String key) {
        Context context = SdkManager.instance().getContext();
        try {
            Bundle meta = context == null ? null : context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /** Whether the monthly spending limits (api.client.QuotaTracker) apply: always. */
    public boolean isAutoStart() {
        return true;
    }

    /** Whether the game runs full screen (its top Activity's window hides the status bar). */
    public boolean isImmersive() {
        Activity activity = SdkManager.instance().getTopActivity();
        return activity != null && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * The screen shown under a splash ad while it loads: the app's icon on a plain background, full
     * screen like the game when it is immersive.
     */
    public View createView(Activity activity, boolean immersive) {
        android.widget.FrameLayout view = new android.widget.FrameLayout(activity);
        view.setBackgroundColor(android.graphics.Color.WHITE);
        android.widget.ImageView icon = new android.widget.ImageView(activity);
        icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        view.addView(icon, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        if (immersive) {
            hideSystemUi(activity);
        }
        return view;
    }
}
