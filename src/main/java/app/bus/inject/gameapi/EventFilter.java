package app.bus.inject.gameapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Service type of ServiceLocator.cacheStore: a module that follows the host lifecycle.
 */
public interface EventFilter {
    void warmUp();

    void applicationOnCreate(Application application);

    void init(Context context);

    void activityOnCreate(Activity activity);

    void activityOnPause(Activity activity);

    void activityOnResume(Activity activity);

    void applicationAttachBaseContext(Application application, Context context);
}
