package com.yyxx.crglib.core;

import android.content.Context;

/** Stand-in for the game's resource lookup (the game host; not part of this project): by name. */
public class ResourceUtil {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
