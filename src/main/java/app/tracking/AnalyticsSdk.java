package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.singleton.Singleton;

/**
 * The in-house analytics SDK's front: LifecycleService hands it the host lifecycle, AnalyticsDispatcher the
 * key behaviour events, which it counts through EventFacade once it is initialised; activities need nothing here.
 */
public class AnalyticsSdk extends Singleton {
    private Application application;
    private boolean initialized = false;

    public static AnalyticsSdk getInstance() {
        return (AnalyticsSdk) Singleton.getInstance(AnalyticsSdk.class);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void init() {
        initialized = true;
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public void keyBehaviorEvent(String eventId, HashMap<String, String> params) {
        if (initialized) {
            EventFacade.getInstance().logEvent(eventId, params);
        }
    }
}
