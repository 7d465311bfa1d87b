/*
 * Sets up an activity whose package manager knows an installed app with a launcher activity, and
 * gives an AdBaseClickView an ad for that package. It then sends a touch-up at (12, 34) followed
 * by a click. It checks that the next started activity targets the app's package and that the
 * click listener got a button click carrying the touched coordinates.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdClickInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBaseClickViewTest {
    /** The reward card's action button of an installed app: a click opens the app and reports the touched point. */
    @Test
    public void clickOpensTheInstalledAppAndReportsWhereItWasTouched() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName main = new ComponentName("com.example.adapp", "com.example.adapp.Main");
        // Installing the package and registering a MAIN/LAUNCHER filter for its activity lets a
        // launch intent for that package resolve.
        shadowOf(activity.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{ packageName = "com.example.adapp"; }});
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);

        AdBaseClickView button = new AdBaseClickView(activity);
        button.setText(new AdItem(new JSONObject("{\"adId\":\"c1\",\"appDetail\":{\"packageName\":\"com.example.adapp\"}}")));
        final AdClickInfo[] heard = {null};
        button.setOnAWClickListener((view, info) -> heard[0] = info);
        // The touch-up comes before the click, so its x and y are recorded first and then carried
        // into the click info.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 34, 0));
        button.performClick();

        // getNextStartedActivity returns the intent that the app launch produced, and its package
        // names the installed app.
        assertEquals("com.example.adapp", shadowOf(activity.getApplication()).getNextStartedActivity().getPackage());
        assertTrue(heard[0].buttonClick);
        assertEquals(12, heard[0].x);
        assertEquals(34, heard[0].y);
    }
}
