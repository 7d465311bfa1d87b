package app.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * The SDK layer's start: StatsApplication hands its attach and create calls here,
 * and each part of the SDK is started from here.
 */
public class SdkBootstrap {
    private static final String TAG = "SdkBootstrap";

    public static void attachBaseContext(Application app, Context base) {
        SdkManager.instance().attach(app);
    }

    public static void applicationCreated(Application app) {
        SdkManager.instance().attach(app);
        SdkManager.instance().setReady(0);
        // WorkManager, on which DownloadTaskManager queues its downloads (the manifest has no initializer)
        start("download", () -> WorkManager.initialize(app, new Configuration.Builder().build()));
    }

    /** Starts one part; a part that fails to start is logged and the others still start. */
    static void start(String part, Runnable starter) {
        try {
            starter.run();
        } catch (RuntimeException | LinkageError e) {
            Log.w(TAG, part + " did not start", e);
        }
    }

    public static Application getApplication() {
        return SdkManager.instance().getApplication();
    }
}
