/*
 * Adapts the EventFilter service callbacks to the LifecycleManager singleton, forwarding each
 * application and activity event to the matching manager method. The Context arguments of init and
 * applicationAttachBaseContext are not passed on; the manager uses SdkManager's application and
 * context instead.
 */
package module.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.base.service.event.EventFilter;

@ServiceImpl
public class LifecycleServiceImpl implements EventFilter {
    @Override
    public void warmUp() {
        // Only forces the singleton to exist early; the returned instance is discarded.
        LifecycleManager.getInstance();
    }

    @Override
    public void applicationOnCreate(Application application) {
        LifecycleManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        // After the first call this does nothing, whatever context is passed.
        LifecycleManager.getInstance().init();
    }

    @Override
    public void activityOnCreate(Activity activity) {
        LifecycleManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        LifecycleManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityOnResume(Activity activity) {
        LifecycleManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context context) {
        LifecycleManager.getInstance().applicationAttachBaseContext(application);
    }
}
