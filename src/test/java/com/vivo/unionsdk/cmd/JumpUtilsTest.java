/*
 * Registers a fake service package with one launcher activity in Robolectric's package manager. It
 * then calls JumpUtils.jumpTo with jump type 2 and one parameter, and inspects the intent that was
 * started.
 */
package com.vivo.unionsdk.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class JumpUtilsTest {
    /** A page of the service app opened by its jump type starts an activity of that app that takes the jump type. */
    @Test
    public void aJumpByTypeOpensAPageOfTheServiceApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName main = new ComponentName("com.example.service", "com.example.service.Main");
        PackageInfo service = new PackageInfo();
        service.packageName = main.getPackageName();
        // The package, its activity and a MAIN/LAUNCHER filter are all registered so that the
        // started intent can resolve.
        shadowOf(activity.getPackageManager()).installPackage(service);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);

        HashMap<String, String> params = new HashMap<>();
        params.put("from", "game");
        JumpUtils.jumpTo(activity, 2, main.getPackageName(), params);

        // The shadow application only records the intent. No activity is really launched.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        // A non-null resolution shows that the intent targets the installed activity.
        assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
        // The int jump type 2 arrives as the string extra "2", and the "from" entry of params
        // becomes its own extra.
        assertEquals("2", started.getStringExtra("jumpType"));
        assertEquals("game", started.getStringExtra("from"));
    }
}
