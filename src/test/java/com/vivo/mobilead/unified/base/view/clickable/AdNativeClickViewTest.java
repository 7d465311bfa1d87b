/*
 * Sends a touch down and up at one point to a native-ad click view, then clicks it, and checks the
 * click record its listener receives: the point, the area value and the jump flag.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.vivo.mobilead.model.AdClickInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdNativeClickViewTest {

    @Test
    public void tapReportsItsPointAreaAndJump() {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        AdNativeClickView view = new AdNativeClickView(parent.getContext());
        parent.addView(view);
        AdClickInfo[] got = new AdClickInfo[1];
        // A one-slot array lets the lambda hand the record back, because a lambda can only capture
        // effectively final locals.
        view.setOnADWidgetClickListener((v, info) -> got[0] = info);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12f, 34f, 0));
        // The click comes after the touch pair, and the asserts expect that pair's point, 12 and
        // 34, in the record.
        view.performClick();
        assertEquals(12, got[0].x);
        assertEquals(34, got[0].y);
        assertEquals(8, got[0].area);
        assertTrue(got[0].jump);
    }
}
