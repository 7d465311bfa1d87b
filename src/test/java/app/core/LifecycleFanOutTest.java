/*
 * Registers a listener on the LifecycleManager singleton, launches the launcher Activity and
 * checks which Activity events the listener receives and in what order.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import module.lifecycle.LifecycleManager;

@RunWith(RobolectricTestRunner.class)
public class LifecycleFanOutTest {

    @Test
    public void launcherEventsReachTheModuleLoadersListeners() throws Exception {
        List<String> seen = new ArrayList<>();
        LifecycleManager.getInstance().addLifeCycleListener(new LifecycleManager.LifecycleListener() {
            public void onActivityCreate(Activity activity) {
                seen.add("create");
            }

            public void onActivityPause(Activity activity) {
                seen.add("pause");
            }

            public void onActivityResume(Activity activity) {
                seen.add("resume");
            }

            public void onAttachBaseContext(Application application) {
            }

            public void onApplicationCreate(Application application) {
            }
        });
        Launch.launch();
        // Launch's setup drives the Activity through create, start and resume only, so pause is
        // expected not to be reported; the two Application callbacks record nothing, so they never
        // appear in the list.
        assertEquals(Arrays.asList("create", "resume"), seen);
    }
}
