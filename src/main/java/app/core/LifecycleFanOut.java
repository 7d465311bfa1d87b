/*
 * Spreads each host lifecycle event over five receivers: two forwarders built here, two modules
 * read from ServiceLocator, and the analytics reporter taken from AppContextHolder. SdkBootstrap
 * calls attach from attachBaseContext and create from applicationCreated, and that order matters
 * because attach fills the static fields that create and every callback read. create registers
 * this class for activity callbacks, so activity events reach the receivers only after that call.
 * Every event goes to the receivers in one fixed order: modules, ads, tracking, agents, analytics.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.bus.inject.AppContextHolder;
import app.bus.inject.ServiceLocator;
import app.bus.inject.gameapi.AdItem;
import app.bus.inject.gameapi.EventFilter;
import app.bus.inject.gameapi.LifecycleListener;
import app.sdk.base.common.inject.reporting.AnalyticsReporter;
import sdk.ads.base.common.services.api.LifecycleService;

/**
 * Hands the host lifecycle to the @ServiceImpl forwarders: the module loader's, which no registry lists
 * (made here), and those the registries list, found through ServiceLocator; then the analytics bridge,
 * which the container holds beside the registries (it starts AnalyticsDispatcher and its adapters).
 */
final class LifecycleFanOut implements Application.ActivityLifecycleCallbacks {
    /**
     * Built when the class loads, so this field and ads are never null and every hook calls them
     * without a check.
     */
    private static final EventFilter modules = new module.lifecycle.LifecycleServiceImpl();
    /** The ad strategy controller's forwarder (AdManager4), which no registry lists either. */
    private static final LifecycleService ads = new app.lifecycle.impl.LifecycleServiceImpl();
    /**
     * Read once from ServiceLocator in attach, as agents is too; if it is null then, this receiver
     * gets no calls for the rest of the process, even if ServiceLocator is set later.
     */
    private static AdItem tracking;
    private static LifecycleListener agents;
    /**
     * Set only in attach and called without a null check, so attach must have run before create
     * and before any activity callback.
     */
    private static AnalyticsReporter analytics;

    static void attach(Application app, Context base) {
        // Each receiver's warmUp comes before its first lifecycle call; for the ad forwarder,
        // ensureSdkInstance takes that place.
        modules.warmUp();
        modules.applicationAttachBaseContext(app, base);
        ads.ensureSdkInstance();
        ads.onApplicationAttachBaseContext(app, base);
        tracking = ServiceLocator.serviceBinder;
        agents = ServiceLocator.imageLoader;
        if (tracking != null) {
            tracking.warmUp();
            tracking.onApplicationAttachBaseContext(app, base);
        }
        if (agents != null) {
            agents.warmUp();
        }
        // If this lookup or the calls after it throw, SdkBootstrap.start catches and logs the
        // exception, and analytics stays as it was.
        analytics = AppContextHolder.INSTANCE.getService(AnalyticsReporter.class);
        analytics.ensureInstance();
        analytics.applicationAttachBaseContext(app, base);
    }

    static void create(Application app) {
        // Registered before the create hooks run, so the receivers hear of any activity created
        // from here on.
        app.registerActivityLifecycleCallbacks(new LifecycleFanOut());
        modules.applicationOnCreate(app);
        modules.init(app);
        ads.onApplicationCreate(app);
        ads.init(app);
        if (tracking != null) {
            tracking.onApplicationCreate(app);
            tracking.init(app);
        }
        if (agents != null) {
            agents.init(app);
        }
        analytics.applicationOnCreate(app);
        analytics.init(app);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only tracking and agents may be absent, so only those two calls are guarded.
        modules.activityOnCreate(activity);
        ads.onActivityCreate(activity);
        if (tracking != null) {
            tracking.onActivityCreate(activity);
        }
        if (agents != null) {
            agents.onActivityCreated(activity);
        }
        analytics.activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        modules.activityOnResume(activity);
        ads.onActivityResume(activity);
        if (tracking != null) {
            tracking.onActivityResume(activity);
        }
        if (agents != null) {
            agents.onActivityResumed(activity);
        }
        analytics.activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        modules.activityOnPause(activity);
        ads.onActivityPause(activity);
        if (tracking != null) {
            tracking.onActivityPause(activity);
        }
        if (agents != null) {
            agents.onActivityPaused(activity);
        }
        analytics.activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroy reaches only ads and tracking; modules, agents and analytics get no destroy
        // call here.
        ads.onActivityDestroy(activity);
        if (tracking != null) {
            tracking.onActivityDestroy(activity);
        }
    }

    /**
     * Start, stop and state-saving events are not passed to any receiver.
     */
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
