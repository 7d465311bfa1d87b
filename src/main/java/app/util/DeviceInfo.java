package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen as the SDK layer's dialogs size themselves by it. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The screen's size in pixels: width first, height second. */
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new IntPair(dm.widthPixels, dm.heightPixels);
    }
}
