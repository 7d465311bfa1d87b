package app.ui.toast;

import android.content.Context;

/** Screen density conversions. */
public class DensityUtil2 {

    /** dp to pixels on this screen, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The same conversion, under the other names the ad views call it by. */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** dp to pixels, rounded up. */
    public static int dp2pxCeil(Context context, float dp) {
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The screen's orientation (Configuration.ORIENTATION_*). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The same conversion, under the name the ad views call it by. */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Pixels to dp on this screen, rounded. */
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A width in pixels on the activity's screen, in dp. */
    public static int convertWidth(android.app.Activity activity, int px) {
        return px2dp(activity, px);
    }

}
