package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.bus.inject.ServiceLocator;
import app.bus.inject.gameapi.AdItem;
import app.bus.inject.gameapi.EventFilter;
import app.bus.inject.gameapi.LifecycleListener;

/**
 * Hands the host lifecycle to the @ServiceImpl forwarders: the module loader's, which no registry lists
 * (made here), and those the registries list, found through ServiceLocator.
 */
final class LifecycleFanOut implements Application.ActivityLifecycleCallbacks {
    private static final EventFilter modules = new module.lifecycle.LifecycleServiceImpl();
    private static AdItem tracking;
    private static LifecycleListener agents;

    static void attach(Application app, Context base) {
        modules.warmUp();
        modules.applicationAttachBaseContext(app, base);
        tracking = ServiceLocator.serviceBinder;
        agents = ServiceLocator.imageLoader;
        if (tracking != null) {
            tracking.warmUp();
            tracking.onApplicationAttachBaseContext(app, base);
        }
        if (agents != null) {
            agents.warmUp();
        }
    }

    static void create(Application app) {
        app.registerActivityLifecycleCallbacks(new LifecycleFanOut());
        modules.applicationOnCreate(app);
        modules.init(app);
        if (tracking != null) {
            tracking.onApplicationCreate(app);
            tracking.init(app);
        }
        if (agents != null) {
            agents.init(app);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        modules.activityOnCreate(activity);
        if (tracking != null) {
            tracking.onActivityCreate(activity);
        }
        if (agents != null) {
            agents.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        modules.activityOnResume(activity);
        if (tracking != null) {
            tracking.onActivityResume(activity);
        }
        if (agents != null) {
            agents.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        modules.activityOnPause(activity);
        if (tracking != null) {
            tracking.onActivityPause(activity);
        }
        if (agents != null) {
            agents.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (tracking != null) {
            tracking.onActivityDestroy(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
