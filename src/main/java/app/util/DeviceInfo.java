package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen facts. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The screen size in pixels: first = width, second = height. */
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
