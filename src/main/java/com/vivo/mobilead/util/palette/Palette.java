package com.vivo.mobilead.util.palette;

/** The palette's types that ColorQuantizer works with: the colour filter it applies and the swatches it makes. */
public final class Palette {

    /** Decides whether a colour (rgb and its hsl) may stand in the palette. */
    public interface ColorFilter {
        boolean isAllowed(int rgb, float[] hsl);
    }

    /** One colour of the palette and how many pixels have it. */
    public static final class Swatch {
        private final int rgb;
        private final int population;
        private float[] hsl;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return rgb;
        }

        public float[] getHsl() {
            if (hsl == null) {
                hsl = new float[3];
                ColorUtils.colorToHsl(rgb, hsl);
            }
            return hsl;
        }
    }
}
