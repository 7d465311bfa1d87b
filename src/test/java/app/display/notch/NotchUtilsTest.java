/*
 * Launches the game and checks that NotchUtils finds no notch on its screen and that its safe
 * insets then equal the window's whole visible display frame.
 */
package app.display.notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class NotchUtilsTest {

    @Test
    public void screenWithoutCutoutIsWholeSafeArea() throws Exception {
        Activity game = Launch.launch();
        assertFalse(NotchUtils.hasNotchScreen(game));
        Rect visible = new Rect();
        game.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        assertEquals(visible, NotchUtils.getSafeInsets(game));
    }
}
