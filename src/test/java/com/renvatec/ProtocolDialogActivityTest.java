package com.renvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
}
