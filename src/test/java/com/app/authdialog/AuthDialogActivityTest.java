package com.app.authdialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.yx.mtrzdy.vivo.R;

@RunWith(RobolectricTestRunner.class)
public class AuthDialogActivityTest {

    /** No code of the project starts it; opened as the system would, Back stays and either button closes it. */
    @Test
    public void backStaysAndTheButtonsClose() {
        AuthDialogActivity dialog = Robolectric.buildActivity(AuthDialogActivity.class).setup().get();
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.ymk).performClick();
        assertTrue(dialog.isFinishing());

        AuthDialogActivity other = Robolectric.buildActivity(AuthDialogActivity.class).setup().get();
        other.findViewById(R.id.t6x).performClick();
        assertTrue(other.isFinishing());
    }
}
