/*
 * Tracks every activity of the application in a SparseArray keyed by the activity's hashCode,
 * storing a numeric lifecycle state: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped. A
 * destroy event (6) removes the entry instead of storing it. register attaches the single callback
 * object to the Application, and unregister detaches that same object. Subclasses override
 * recordActivityState and call super to keep the map current.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.core.codec.StringDecryptor;

public class ActivityLifecycleTracker {
    /**
     * Public, and also returned by getActivities, so callers share and can change this same
     * instance.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            recordActivityState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordActivityState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordActivityState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordActivityState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordActivityState(activity, 5);
        }

        // No state is recorded here, so saving instance state leaves the activity's entry
        // unchanged.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordActivityState(activity, 6);
        }
    };

    public void register(Context ctx) {
        // The cast requires the application context to be an Application, otherwise a
        // ClassCastException is thrown.
        Application application = (Application) ctx.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context ctx) {
        Application application = (Application) ctx.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Activities with equal hash codes share one entry, and a null activity fails at hashCode.
     */
    public void recordActivityState(Activity activity, int state) {
        int key = activity.hashCode();
        String log = StringDecryptor.decode(new byte[]{}, 198) + key + StringDecryptor.decrypt(new byte[]{}, 117) + state;
        LOG.d(StringDecryptor.decode(new byte[]{}, 220), log);

        // 6: the activity was destroyed
        if (state == 6) {
            activities.remove(key);
        } else {
            // The existing ActivityInfo is updated in place, so resume (3) then pause (4) leaves
            // one entry with mState 4.
            if (activities.get(key) != null) {
                activities.get(key).mState = state;
            } else {
                // The first event seen for an activity creates its entry, even when its create
                // event was missed.
                activities.put(key, new ActivityInfo(activity, state));
            }
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }
}
