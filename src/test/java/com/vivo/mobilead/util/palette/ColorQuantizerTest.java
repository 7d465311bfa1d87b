/*
 * Feeds small pixel arrays to the colour quantizer and checks its swatches: one run with a filter
 * that drops blue hues, and one where a single colour outweighs the rest but two colours are still
 * asked for.
 */
package com.vivo.mobilead.util.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Palette colours of a few pixels: the filter keeps blue hues out, the rest come back as swatches. */
@RunWith(RobolectricTestRunner.class)
public class ColorQuantizerTest {

    @Test
    public void swatchesLeaveOutFilteredHues() {
        int[] pixels = {Color.RED, Color.RED, Color.BLUE, Color.GREEN};
        // The filter accepts a colour only if its hue lies outside 200 to 260 degrees, so pure
        // blue at 240 is dropped while red at 0 and green at 120 stay.
        Palette.ColorFilter noBlue = (rgb, hsl) -> hsl[0] < 200f || hsl[0] > 260f;
        List<Palette.Swatch> swatches = new ColorQuantizer(pixels, 16, new Palette.ColorFilter[]{noBlue}).getSwatches();
        assertEquals(2, swatches.size());
        assertEquals(Color.rgb(0, 0xF8, 0), swatches.get(0).getRgb()); // 5 bits a channel
        assertEquals(Color.rgb(0xF8, 0, 0), swatches.get(1).getRgb());
    }

    @Test
    public void aHeavyLastColourStillSplitsIntoTwoFilledBoxes() {
        int heavy = Color.rgb(255, 80, 0);
        // There are three distinct colours, but six of the eight pixels share the last one, and
        // only 2 colours are requested.
        int[] pixels = {Color.rgb(40, 80, 0), Color.rgb(128, 80, 0), heavy, heavy, heavy, heavy, heavy, heavy};
        List<Palette.Swatch> swatches = new ColorQuantizer(pixels, 2, null).getSwatches();
        assertEquals(2, swatches.size());
        for (Palette.Swatch swatch : swatches) {
            assertNotEquals(Color.BLACK, swatch.getRgb()); // the colour of an empty box
        }
    }
}
