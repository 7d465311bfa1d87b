package com.vivo.unionsdk;

import android.content.Context;

/** Keeps the app's context for the SDK's helpers. */
public class SdkRuntime {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
