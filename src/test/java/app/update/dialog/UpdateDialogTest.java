/*
 * Drives UpdateDialogManager through both buttons of an optional-update dialog. The same manager
 * shows the dialog twice for the same UpdateInfo. The first time, the right button only dismisses
 * it. The second time, the left button dismisses it and sends a VIEW intent for the package URL,
 * while the manager's download manager stays unset.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.yx.mtrzdy.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * An optional update fetched in the browser: the dialog shows the offer; "later" closes it,
     * "update" closes it and opens the package's URL. (An update fetched in the app stops in
     * DownloadTaskManager on a hidden separator.)
     */
    @Test
    public void optionalUpdateDialogClosesOrOpensTheUrl() throws Exception {
        Activity activity = Launch.launch();
        // Emptying the application's started-activity queue here means the later
        // getNextStartedActivity calls see only intents started by the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the privacy dialog
        UpdateDialogManager manager = new UpdateDialogManager();
        UpdateInfo info = new UpdateInfo("2", "Bug fixes", "https://example.com/game.apk", 2);

        manager.showUpdate(activity, info, true);
        // getLatestDialog returns the most recently shown dialog, so each call after showUpdate
        // picks up the new one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Bug fixes", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
        // Null here shows that the right button starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        manager.showUpdate(activity, info, true);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_left_btn).performClick();
        assertFalse(dialog.isShowing());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(info.getUrl(), opened.getDataString());
        // A null downloadManager shows this path never set up an in-app download.
        assertNull(manager.downloadManager);
    }
}
