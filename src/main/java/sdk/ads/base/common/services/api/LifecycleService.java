/*
 * Callbacks the ad module receives from the host's Application and from each Activity, plus its
 * own set-up calls. The interface fixes no call order, so each implementation decides what must
 * come first.
 */
package sdk.ads.base.common.services.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The ad module's lifecycle service, as app.lifecycle.impl.LifecycleServiceImpl implements it.
 */
public interface LifecycleService {
    void ensureSdkInstance();

    void init(Context context);

    void onApplicationCreate(Application application);

    void onApplicationAttachBaseContext(Application application, Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
