package app.bus.inject.gameapi;

import android.app.Activity;
import android.content.Context;

/**
 * Service type of ServiceLocator.imageLoader: a module that follows the host lifecycle.
 */
public interface LifecycleListener extends app.sdk.base.common.inject.api.LifecycleListener {
    void init(Context context);

    void warmUp();

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
