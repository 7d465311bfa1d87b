/*
 * Holds the SDK's process-wide state as one singleton: the application, the activity in front,
 * first-run and launch-count data kept in SharedPreferences, and the start-up result. attach runs
 * once per application: it reads and bumps the stored counters and registers callbacks that follow
 * the front activity. Each change of activity is sent to the ActivityListeners. setReady, which
 * SdkBootstrap calls at the end of applicationCreated, sends the end of start-up to the same
 * listeners and then to the InitCallback2s.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.List;

import app.config.model2.AppConfig;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's state: the application, the activity on top, whether this is the first run,
 * and the listeners told of activity changes and of the end of start-up.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    /**
     * The preferences file that keeps the launched flag and launch_count across process starts.
     */
    private static final String PREFS = "sdk_manager";
    private static final String KEY_LAUNCHED = "launched";

    /**
     * Copy-on-write lists let a listener be added while an event is being sent; each loop walks a
     * snapshot taken when it began.
     */
    private final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();
    private final List<InitCallback2> initCallbacks = new CopyOnWriteArrayList<>();
    private Application application;
    /**
     * The last activity that was created, resumed or passed to setActivity; it is cleared only
     * when that same activity is destroyed.
     */
    private Activity activity;
    private boolean firstRun;
    private int launchCount;
    private boolean ready;
    private int initResult;
    private AppConfig adConfig;

    public interface ActivityListener {
        void onEvent(StringKeys key, StringTable table);
    }

    public interface InitCallback2 {
        void onResult(int code);
    }

    public static SdkManager instance() {
        return INSTANCE;
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** Takes the application, tells whether the app ran before, and follows its activities. */
    void attach(Application app) {
        // SdkBootstrap calls attach from both attachBaseContext and applicationCreated, so a
        // second call with the same app must return here; without this, each start would count
        // twice and register the callbacks twice.
        if (application == app) {
            return;
        }
        application = app;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // True only when the launched flag was never written, as on the first start after install
        // or after the app's data is cleared.
        firstRun = !prefs.getBoolean(KEY_LAUNCHED, false);
        // Example: a stored count of 4 makes launchCount 5 for this start; apply writes it to disk
        // in the background.
        launchCount = prefs.getInt("launch_count", 0) + 1;
        prefs.edit().putBoolean(KEY_LAUNCHED, true).putInt("launch_count", launchCount).apply();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                setActivity(a);
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                setActivity(a);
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
                // A background activity being destroyed leaves the current one in place.
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    public void setActivity(Activity a) {
        // Listeners hear ACTIVITY only on a real change, so resuming the same activity again sends
        // nothing.
        if (activity != a) {
            activity = a;
            notifyListeners(StringKeys.ACTIVITY, StringTable.ACTIVITY);
        }
    }

    /** Start-up has ended with the given result (0: ok). */
    void setReady(int result) {
        // ready is set before the loop, so a callback registered while the loop runs is left out
        // of its snapshot but is called once, right away, by registerInitCallback.
        ready = true;
        initResult = result;
        // Listeners get VALUE_OK whatever the result is; only the init callbacks receive the code.
        notifyListeners(StringKeys.KEY_INIT, StringTable.VALUE_OK);
        for (InitCallback2 callback : initCallbacks) {
            callback.onResult(result);
        }
    }

    private void notifyListeners(StringKeys key, StringTable table) {
        for (ActivityListener listener : listeners) {
            listener.onEvent(key, table);
        }
    }

    public void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    public void registerInitCallback(InitCallback2 callback) {
        initCallbacks.add(callback);
        // A callback registered after start-up has ended is called at once with the stored result.
        if (ready) {
            callback.onResult(initResult);
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The same object as getApplication, typed as Context; null until attach has run.
     */
    public Context getContext() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * getActivity, getTopActivity and getCurrentActivity all return the same field.
     */
    public Activity getTopActivity() {
        return activity;
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    /** How many times the app has started since it was installed (this start included). */
    public int getLaunchCount() {
        return launchCount;
    }

    public boolean isReady() {
        return ready;
    }

    /** The app's configuration; null until it is loaded. */
    public AppConfig getAdConfig() {
        return adConfig;
    }
}
