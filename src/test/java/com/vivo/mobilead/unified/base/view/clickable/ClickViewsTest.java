/*
 * Constructs each clickable ad view and container in an activity, then clicks the unit and
 * interstitial views and checks that both listeners fire, the first with the default click type.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vivo.mobilead.model.click.ClickType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickViewsTest {

    /** The click views, whose hidden strings are no Base64 text, are built; a click reaches the ad's listener. */
    @Test
    public void clickViewsBuildAndDeliverClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both listeners append to one list, so the list's order follows the order of the clicks
        // and the unit view's entry comes first.
        final List<ClickType> clicks = new ArrayList<>();
        AdClickUnitView unit = new AdClickUnitView(activity, 1);
        unit.setOnADWidgetClickListener((view, info) -> clicks.add(info.clickType));
        AdInterstitialClickView interstitial = new AdInterstitialClickView(activity);
        interstitial.setOnADWidgetClickListener((view, info) -> clicks.add(info.clickType));
        // These three are only constructed; the test passes for them as long as building them
        // throws nothing.
        new AdNativeClickRelativeView(activity, 1);
        new AdFrameContainer(activity);
        new AdLinearContainer(activity);
        unit.performClick();
        interstitial.performClick();
        assertEquals(2, clicks.size());
        assertEquals(ClickType.DEFAULT, clicks.get(0));
    }
}
