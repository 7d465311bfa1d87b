package com.vivo.mobilead.util;

import android.view.View;

/** Ids for views the SDK builds in code. */
public class ViewLocationUtil {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
