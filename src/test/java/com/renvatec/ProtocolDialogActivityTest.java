package com.renvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.view.HalfHeightScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.Launch;
import app.permission.PermissionManager;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogActivityTest {

    /**
     * The game's start asks for consent with the protocol screen, until the user has agreed. The screen inflates
     * its layout, then stops where it colours its links: Color.parseColor gets a hidden (empty) colour.
     */
    @Test
    public void theGameAsksForConsentUntilAgreed() throws Exception {
        Activity game = Launch.launch();
        Intent protocol = shadowOf(game).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), protocol.getComponent().getClassName());
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(ProtocolDialogActivity.class, protocol).setup());

        PermissionManager.getInstance(game).setGranted();
        assertNull(shadowOf(Launch.launch()).getNextStartedActivity());
    }

    /** The protocol text's scroll view takes at most half the screen, also when its context is a theme wrapper. */
    @Test
    public void theProtocolTextTakesAtMostHalfTheScreenInAThemedContext() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        HalfHeightScrollView scroll = new HalfHeightScrollView(new ContextThemeWrapper(screen, android.R.style.Theme_Material));
        View text = new View(screen);
        text.setMinimumHeight(100000);
        scroll.addView(text);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int half = screen.getResources().getDisplayMetrics().heightPixels / 2;
        assertTrue(scroll.getMeasuredHeight() + " > " + half, scroll.getMeasuredHeight() <= half);
    }
}
