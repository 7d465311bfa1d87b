/*
 * Binds an ad to an AppInfoView and checks two things. The label frame, the view's second child,
 * stays GONE on this test device. A click on the view reaches the download listener as an
 * AdClickInfo that is marked as a button click and carries the view itself.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdClickInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoViewTest {

    @Test
    public void nameStaysHiddenOffTheMakersPhonesAndTapIsAButtonClick() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppInfoView badge = new AppInfoView(context);
        badge.bindAd(new AdItem(new JSONObject("{\"adInfo\":{\"appName\":\"App\",\"text\":\"t\"}}")), context);
        // The test relies on the view's child order: index 1 is the frame holding the app name.
        View labelFrame = ((ViewGroup) badge).getChildAt(1);
        assertEquals(View.GONE, labelFrame.getVisibility());

        AdClickInfo[] got = new AdClickInfo[1];
        badge.setDownloadListener((v, info) -> got[0] = info);
        badge.performClick();
        assertTrue(got[0].buttonClick);
        assertEquals(badge, got[0].view);
    }
}
