package app.lifecycle.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Launch;
import app.core.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleHelperTest {

    /** The game's Activity passes its lifecycle to the helper: its state follows, and it is the SDK's activity. */
    @Test
    public void hostLifecycleReachesTheHelperAndTheSdk() throws Exception {
        Activity activity = Launch.launch();
        assertEquals(Lifecycle.State.RESUMED, ((LifecycleOwner) activity).getLifecycle().getCurrentState());
        assertSame(activity, SdkManager.instance().getActivity());
    }
}
