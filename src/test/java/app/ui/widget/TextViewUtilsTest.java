package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewUtilsTest {

    /** A description that is absent, as in an update with no text, shows as one empty row. */
    @Test
    public void noDescriptionShowsAnEmptyRow() {
        LinearLayout rows = new LinearLayout(RuntimeEnvironment.getApplication());
        TextViewUtils.showText(null, rows);
        assertEquals(1, rows.getChildCount());
    }
}
