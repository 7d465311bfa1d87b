/*
 * Shows that FeedbackDialog.Builder.show opens no dialog when the ad's feedback was already
 * submitted or when the ad has no feedback reasons. The first case also shows a toast, and the
 * second ad is built from empty JSON.
 */
package com.vivo.ad.dialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.ad.model.AdItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    /** An ad whose feedback was given, or that has no reasons, opens no feedback dialog; the first says so in a toast. */
    @Test
    public void noDialogOnceFeedbackWasGivenOrWithoutReasons() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad has one reason, so in the first case only the submitted flag keeps the dialog
        // from opening.
        AdItem ad = new AdItem(new JSONObject("{\"adId\":\"a1\",\"feedbacks\":[{\"id\":\"r1\",\"title\":\"t\"}]}"));
        ad.getAdState().setFeedbackSubmitted(true);
        new FeedbackDialog.Builder(activity).setAdInfo(ad).show();
        assertNull(ShadowDialog.getLatestDialog());
        // The test checks only that a toast appeared, not its text or the number shown.
        assertTrue(ShadowToast.shownToastCount() > 0);

        new FeedbackDialog.Builder(activity).setAdInfo(new AdItem(new JSONObject("{}"))).show();
        // getLatestDialog is still null, so an ad built from empty JSON, with no feedbacks array,
        // also opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
