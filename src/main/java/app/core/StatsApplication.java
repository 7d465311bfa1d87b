/*
 * Application subclass that passes its base context and its creation to SdkBootstrap, each time
 * after the framework's own super call has run.
 */
package app.core;

import android.app.Application;
import android.content.Context;

/**
 * Application基类
 */
public class StatsApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.applicationCreated(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
