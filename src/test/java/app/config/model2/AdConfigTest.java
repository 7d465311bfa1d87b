/*
 * Launches the game's launcher Activity and checks that AdConfig follows it: the button text holds
 * the Activity's class name, the tick count holds its orientation constant (portrait by default,
 * landscape under a land qualifier), and applyFullScreen sets the full-screen window flag.
 */
package app.config.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void screensFollowTheGame() throws Exception {
        Activity game = Launch.launch();
        AdConfig config = AdConfig.getInstance();
        assertEquals(game.getClass().getName(), config.getButtonText());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, config.getTickCount());
        config.applyFullScreen(game);
        // The flag is tested by masking the window's attribute flags, so other flags set on the
        // window don't affect the check.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGameGivesLandscapeScreens() throws Exception {
        Launch.launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, AdConfig.getInstance().getTickCount());
    }
}
