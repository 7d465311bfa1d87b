package app.config.model2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import app.core.SdkManager;

/**
 * The game's screen settings that the SDK's own screens follow: its orientation, full screen
 * with the system bars hidden, and the name of its main Activity.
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

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
