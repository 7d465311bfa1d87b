/*
 * Checks that AutoSizeTextView reads its largest and smallest text sizes from layout attributes
 * and, when drawn, picks a size that fits the text to the view's width within those bounds. Each
 * case goes through drawnTextSize, which resets the size to the maximum, measures, lays out and
 * draws the view at a given width, then reads the size the draw left behind.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSizeTextViewTest {

    @Test
    public void textShrinksToTheWidthWithinItsBounds() throws Exception {
        // The activity returned by Launch.launch serves as the view's context.
        Activity game = Launch.launch();
        // Sizes are given in px so the getters return them without unit conversion; the assertions
        // below show gs3 becomes the maximum (40) and yc6 the minimum (10).
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.yx.mtrzdy.vivo.R.attr.dnm, "0px")
                .addAttribute(com.yx.mtrzdy.vivo.R.attr.gs3, "40px")
                .addAttribute(com.yx.mtrzdy.vivo.R.attr.yc6, "10px").build();
        AutoSizeTextView view = new AutoSizeTextView(game, attrs);
        assertEquals(40f, view.getmMaxTextSize(), 0f);
        assertEquals(10f, view.getmMinTextSize(), 0f);

        view.setText("short");
        assertEquals(40f, drawnTextSize(view, 1000), 0f);
        view.setText("a text far too long for the narrow width it is given here");
        // At 20 px even the smallest size does not fit, so the size stops at the lower bound of 10
        // instead of shrinking further.
        assertEquals(10f, drawnTextSize(view, 20), 0f);
        view.setText("a text of moderate length");
        float size = drawnTextSize(view, 200);
        float width = view.measureText(view.getPaint(), view.getText().toString());
        // A size between the bounds must bring the measured width within 10% of the 200 px target,
        // that is between 180 and 220.
        assertEquals(200f, width, 200f * 0.1f);
        assertEquals(true, size > 10f && size < 40f);
    }

    private static float drawnTextSize(AutoSizeTextView view, int width) {
        // Starting each call at 40 px keeps a size shrunk in one case from carrying into the next.
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 40f);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, 100));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 100);
        // Math.max keeps the bitmap width positive, which createBitmap requires.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(width, 1), 100, Bitmap.Config.ARGB_8888)));
        return view.getTextSize();
    }
}
