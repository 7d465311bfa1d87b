/*
 * Shows a LoginTipDialog over the launched game and checks that back doesn't close it, that one
 * button leaves it open and the other closes it, and that the listener then has both of its calls.
 */
package app.hook.instrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yx.mtrzdy.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.callback.api.ResultDispatch;
import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class LoginTipDialogTest {

    @Test
    public void buttonsAnswerAndBackIsBlocked() throws Exception {
        Activity game = Launch.launch();
        final StringBuilder answers = new StringBuilder();
        LoginTipDialog dialog = new LoginTipDialog(game);
        dialog.setListener(new ResultDispatch() {
            @Override
            public void onDispatchFinished() {
                answers.append("finished;");
            }

            @Override
            public void onDispatchEvent() {
                answers.append("login;");
            }
        });
        dialog.show();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.egz).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.mp).performClick();
        // Idles the main looper so any dismissal or callback posted there has run before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The listener must have been told finished before login, each exactly once.
        assertEquals("finished;login;", answers.toString());
    }
}
