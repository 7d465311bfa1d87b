/*
 * Builds an AdTextView in a fresh VafContext and ViewCache, finishes its value parsing without
 * setting any ellipsis, and checks that the native TextView has no ellipsize mode.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdTextViewTest {

    /** A template text that sets no ellipsis is not cut. */
    @Test
    public void textWithoutAnEllipsisIsNotCut() {
        AdTextView view = new AdTextView(new VafContext(RuntimeEnvironment.getApplication()), new ViewCache());
        view.onParseValueFinished(1f);
        assertNull(((TextView) view.getNativeView()).getEllipsize());
    }
}
