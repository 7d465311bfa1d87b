package com.vivo.mobilead.util.palette;

import static org.junit.Assert.assertEquals;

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
        Palette.ColorFilter noBlue = (rgb, hsl) -> hsl[0] < 200f || hsl[0] > 260f;
        List<Palette.Swatch> swatches = new ColorQuantizer(pixels, 16, new Palette.ColorFilter[]{noBlue}).getSwatches();
        assertEquals(2, swatches.size());
        assertEquals(Color.rgb(0, 0xF8, 0), swatches.get(0).getRgb()); // 5 bits a channel
        assertEquals(Color.rgb(0xF8, 0, 0), swatches.get(1).getRgb());
    }
}
