package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colours the ad views name as colour strings (#RRGGBB or #AARRGGBB). */
public class ResourceUtil2 {

    public static int getColor(String color) {
        return Color.parseColor(color);
    }
}
