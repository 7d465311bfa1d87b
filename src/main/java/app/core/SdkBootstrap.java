package app.core;

import android.app.Application;
import android.content.Context;

/**
 * The SDK layer's start: StatsApplication hands its attach and create calls here,
 * and each part of the SDK is started from here.
 */
public class SdkBootstrap {
    private static Application application;

    public static void attachBaseContext(Application app, Context base) {
        application = app;
    }

    public static void applicationCreated(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
