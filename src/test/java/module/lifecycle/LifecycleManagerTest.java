/*
 * Passes Probe's class name to LifecycleManager.initExts twice and uses Probe's static counter to
 * check that the module is made and initialised once, with the application as its context.
 */
package module.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LifecycleManagerTest {

    /**
     * Probe is public and static so it can be built from its name without an outer instance.
     */
    public static class Probe extends ModuleLifecycle {
        /**
         * These fields are static because LifecycleManager, not the test, makes the instance.
         */
        static int inits;
        static Context context;

        @Override
        public void init(Context context) {
            inits++;
            Probe.context = context;
        }

        @Override
        public void reInit(Context context) {
        }
    }

    @Test
    public void aModuleIsMadeOnceAndInitialisedWithTheApplication() {
        LifecycleManager.getInstance().initExts(Probe.class.getName());
        LifecycleManager.getInstance().initExts(Probe.class.getName());
        // The second initExts call neither makes nor initialises Probe again.
        assertEquals(1, Probe.inits);
        // The context handed to init is the application itself.
        assertSame(RuntimeEnvironment.getApplication(), Probe.context);
    }
}
