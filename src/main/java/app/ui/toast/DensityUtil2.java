package app.ui.toast;

import android.content.Context;

/** Screen density conversions. */
public class DensityUtil2 {

    /** dp to pixels on this screen, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The same conversion, under the name the ad views call it by. */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Pixels to dp on this screen, rounded. */
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen's orientation (Configuration.ORIENTATION_*). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
