/*
 * Implements LifecycleService by passing each application and activity callback to the shared
 * AdManager4 instance, one call per method and no logic of its own.
 */
package app.lifecycle.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.ads.base.common.services.api.LifecycleService;
import ad.manager.AdManager4;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {
    @Override
    public void ensureSdkInstance() {
        AdManager4.getShared();
    }

    @Override
    public void init(Context context) {
        AdManager4.getShared().init();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager4.getShared().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        AdManager4.getShared().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager4.getShared().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager4.getShared().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager4.getShared().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdManager4.getShared().onActivityDestroy(activity);
    }
}
