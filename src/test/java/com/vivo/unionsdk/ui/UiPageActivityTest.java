/*
 * Runs UiPageActivity on two kinds of page. One is the error panel, opened through
 * JumpUtils.jumpToClientActivity, whose button kills the process. The other is a web page, whose
 * WebView client is fed a load error for a picture.
 */
package com.vivo.unionsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.os.Process;

import com.fenrofen.view.WebViewActivityTest;
import com.vivo.sdkplugin.dialog.ErrorPanel;
import com.vivo.unionsdk.cmd.JumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashMap;

import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class UiPageActivityTest {

    /** A jump that names the error page opens it in the page host; its only button ends the game's process. */
    @Test
    public void jumpOpensTheErrorPageWhoseButtonEndsTheProcess() throws Exception {
        Activity game = Launch.launch();
        HashMap<String, String> params = new HashMap<>();
        params.put(UiPageActivity.EXTRA_PAGE, ErrorPanel.class.getName());
        // The params carry the page's class name under EXTRA_PAGE. The jump type is empty and the
        // target is the game's own package.
        JumpUtils.jumpToClientActivity(game, "", game.getPackageName(), params);
        // The jump only records its intent. Building the activity from that intent with setup
        // creates and resumes it, and that shows the dialog.
        Robolectric.buildActivity(UiPageActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        ErrorPanel.ErrorDialog dialog = (ErrorPanel.ErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The process is checked as alive before the click, so that a later kill can only come
        // from the button.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        dialog.contentLayout.getRightButton().performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The web page (the hidden url key is "" here) stays shown when one of its pictures or scripts fails to load. */
    @Test
    public void aFailedPartOfTheWebPageKeepsThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UiPageActivity.class).putExtra("", "http://127.0.0.1/pay.html");
        UiPageActivity host = Robolectric.buildActivity(UiPageActivity.class, intent).setup().get();
        // The first child of the content view is the page layout. Its child 0 is the WebView, and
        // its child 1 is the view whose visibility is checked.
        ViewGroup page = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) page.getChildAt(0);
        // subresource makes a request for a picture URL rather than the page itself. The error
        // argument is null.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewActivityTest.subresource("http://127.0.0.1/a.png"), null);
        assertEquals(View.GONE, page.getChildAt(1).getVisibility());
    }
}
