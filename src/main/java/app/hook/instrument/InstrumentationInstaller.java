/*
 * One second after installDelayed, registers a single set of activity lifecycle callbacks on the
 * given activity's Application; they log the class name of each activity created from then on, and
 * every other callback does nothing. The installed flag, checked under the class lock, turns any
 * later call into a no-op.
 */
package app.hook.instrument;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.util.LogUtils;
import app.util.TaskScheduler;

/**
 * Watches, from a short delay after the pay channel starts, the pages the pay SDK opens over the
 * game (through the app's activity callbacks) and logs each one.
 */
public final class InstrumentationInstaller {
    private static final String TAG = "Instrumentation";
    private static boolean installed;

    private InstrumentationInstaller() {
    }

    public static void installDelayed(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The activity is held until the delay ends, and its Application is read only then.
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                install(activity.getApplication());
            }
        }, 1000L);
    }

    private static synchronized void install(Application application) {
        // A null Application returns without setting installed, so a later call can still
        // register.
        if (installed || application == null) {
            return;
        }
        installed = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                // Activities created before registration are not logged.
                LogUtils.debug(TAG, "page: " + a.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
    }
}
