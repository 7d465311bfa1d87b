package com.vivo.mobilead.util;

import android.content.Context;

import app.core.SdkManager;

/** The app's resources by name. */
public class ResourceUtil2 {
    /** The colour resource of that name; 0 (transparent) when there is none. */
    public static int getColor(String name) {
        Context context = SdkManager.instance().getContext();
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id == 0 ? 0 : context.getResources().getColor(id, null);
    }
}
