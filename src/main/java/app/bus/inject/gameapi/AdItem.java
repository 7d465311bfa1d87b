/*
 * Lifecycle hooks that LifecycleFanOut calls on the module held in ServiceLocator.serviceBinder,
 * and skips while that field is null.
 */
package app.bus.inject.gameapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Service type of ServiceLocator.serviceBinder: a module that follows the host lifecycle.
 */
public interface AdItem extends app.sdk.base.common.inject.api.AdItem {
    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    /**
     * LifecycleFanOut calls this just before onApplicationAttachBaseContext, ahead of every other
     * hook.
     */
    void warmUp();

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
