package com.vivo.mobilead.nnative;

import android.view.View;

/**
 * Tells the click handling of ad views which area of the ad a clicked view is: the number of the
 * viewcallback marker (S2View ... S14View) it carries; a view without one is no known area.
 */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();
    private static final String MARKER_PACKAGE = "com.vivo.mobilead.nnative.viewcallback.S";

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** The click area of the view, or -1. */
    public int getArea(View view) {
        for (Class<?> type = view == null ? null : view.getClass(); type != null; type = type.getSuperclass()) {
            for (Class<?> marker : type.getInterfaces()) {
                String name = marker.getName();
                if (name.startsWith(MARKER_PACKAGE) && name.endsWith("View")) {
                    return Integer.parseInt(name.substring(MARKER_PACKAGE.length(), name.length() - 4));
                }
            }
        }
        return -1;
    }

    /** A click on a known area of the ad leads on (jumps) to the ad's target. */
    public boolean handlerJump(View view) {
        return getArea(view) != -1;
    }
}
