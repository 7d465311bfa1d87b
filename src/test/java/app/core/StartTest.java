/*
 * Checks that the manifest's Application is a StatsApplication and is the one SdkManager holds,
 * and that launching gives a MyMainActivity whose decor view is shown.
 */
package app.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationAndLauncherComeUp() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StatsApplication);
        assertSame(RuntimeEnvironment.getApplication(), SdkManager.instance().getApplication());

        Activity activity = Launch.launch();
        assertTrue(activity instanceof MyMainActivity);
        // isShown needs the decor view and each of its parents to be visible and attached.
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
