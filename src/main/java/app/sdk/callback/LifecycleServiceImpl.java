/*
 * Forwards app and activity lifecycle callbacks to the AgentManager singleton: startup init, plus
 * the created, resumed and paused events, each to its matching agent method.
 */
package app.sdk.callback;

import android.app.Activity;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.OO.O.agent.AgentManager;

import app.sdk.common.base.service.lifecycle.LifecycleListener;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleListener {
    @Override
    public void init(Context context) {
        AgentManager.getInstance().init();
    }

    @Override
    public void warmUp() {
        // Fetches the singleton without using it, unlike init, which also calls init() on the
        // instance.
        AgentManager.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AgentManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AgentManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AgentManager.getInstance().activityOnPause(activity);
    }
}
