package com.vivo.mobilead.util.palette;

import android.graphics.Color;

import app.core.codec.StringDecryptor;

public class ColorUtils {

    /**
     * 颜色混合
     *
     * @param color1 公式中的颜色1
     * @param color2 公式中的颜色2
     * @param alpha2 公式中的颜色2中的透明度
     * @param alpha1 公式中的颜色1中的透明度
     * @param alpha  结果的透明度
     * @return 返回结果的像素颜色。
     */
    private static int blendChannel(int color1,
                                    int alpha1, int color2, int alpha2, int alpha) {
        //根据公式计算颜色值
        if (alpha == 0) {
            return 0;
        }
        return ((255 * color1 * alpha1) + (color2 * alpha2 * (255 - alpha1))) / (255 * alpha);
    }

    /**
     * 合成色：将前景色叠加到背景色上
     *
     * @param foreground 前景色
     * @param background 背景色
     * @return 合成后的颜色
     */
    public static int compositeColors(int foreground, int background) {
        //获取背景颜色的透明度
        int bgAlpha = Color.alpha(background);
        //获取前景颜色的透明度
        int fgAlpha = Color.alpha(foreground);
        // 根据计算屏幕透明度公式算出目标透明度
        int a = screenChannel(fgAlpha, bgAlpha);
        //根据公式计算混合后的RGB颜色
        int r = blendChannel(Color.red(foreground), fgAlpha, Color.red(background), bgAlpha, a);
        int g = blendChannel(Color.green(foreground), fgAlpha, Color.green(background), bgAlpha, a);
        int b = blendChannel(Color.blue(foreground), fgAlpha, Color.blue(background), bgAlpha, a);
        return Color.argb(a, r, g, b);
    }

    /**
     * 根据带入的两个alpha，返回结果的alpha（混合色透明度）
     *
     * @param alpha2 前景透明度
     * @param alpha1 背景透明度
     * @return 混合后的透明度
     */
    private static int screenChannel(int alpha2, int alpha1) {
        // 透明度得出混合色的透明度
        return 255 - (255 - alpha1) * (255 - alpha2) / 255;
    }

    /**
     * Returns a new color int using the given color int, but with the given alpha
     * value.
     *
     * @param color original color int
     * @param alpha alpha to be used for the new color
     * @return the new color (with the given alpha value) as an int
     * @throws IllegalArgumentException if the {@code alpha} given is not
     *                                  between 0 and 255.
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException(StringDecryptor.decode(new byte[]{}, 134));
        }
        return color & 0x00ffffff | (alpha << 24);
    }

    /**
     * Calculates the relative luminance of a color. 计算相对亮度
     *
     * @param color the ARGB color to find the relative luminance of
     * @return a value in the range 0-1, where 0 is deepest black and 1 is
     * brightest white
     */
    public static double relativeLuminance(int color) {

        // 获取对应RGB值，欲转成 0 - 1.0   1为RGB的最大值255，所谓归一化处理。
        final double r = Color.red(color) / 255d;
        // 根据人的眼睛测试过程，这个公式能算出相对亮度。
        final double R = r < 0.03928 ? r / 12.92 : Math.pow((r + 0.055) / 1.055, 2.4);

        // Like with red, above.
        final double g = Color.green(color) / 255d;
        final double G = g < 0.03928 ? g / 12.92 : Math.pow((g + 0.055) / 1.055, 2.4);

        // Like with red, above.
        final double b = Color.blue(color) / 255d;
        final double B = b < 0.03928 ? b / 12.92 : Math.pow((b + 0.055) / 1.055, 2.4);

        return (0.2126 * R) + (0.7152 * G) + (0.0722 * B);
    }

    /**
     * 计算两种颜色的对比度，背景色必须完全不透明
     */
    public static double contrastRatio(int foreground, int background) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 88));
        }
        if (Color.alpha(foreground) < 255) {
            foreground = ColorUtils.compositeColors(foreground, background);
        }

        double luminance1 = ColorUtils.relativeLuminance(foreground) + 0.05;
        double luminance2 = ColorUtils.relativeLuminance(background) + 0.05;

        // Now return the lighter luminance divided by the darker luminance
        return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
    }

    /**
     * Finds the minimum alpha value which can be applied to {@code foreground} so that the
     * foreground and {@code background} colors meet the contrast ratio provided by
     * {@code minContrastRatio}.
     *
     * @param minContrastRatio the minimum contrast ratio
     * @param foreground       the color to change the opacity
     * @param background       the necessary background to contrast against. This should be fully
     *                         opaque.
     * @return the alpha value in the range 0-255
     */
    public static int minAlphaForContrast(int foreground, int background, float minContrastRatio) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 65));
        }

        int testAlpha;
        int minAlpha = 0;
        int maxAlpha = 255;
        int numIterations = 0;
        final int numIterationsMax = 10;
        final int minAlphaSearchPrecision = 10;

        // First lets check that a fully opaque foreground has sufficient contrast
        int opaque = ColorUtils.withAlpha(foreground, 255);
        double testRatio = ColorUtils.contrastRatio(opaque, background);
        if (testRatio < minContrastRatio) {
            // Fully opaque foreground does not have sufficient contrast, return error
            return -1;
        }

        // Binary search to find a value with the minimum value which provides sufficient contrast
        while (numIterations <= numIterationsMax &&
                (maxAlpha - minAlpha) > minAlphaSearchPrecision) {
            testAlpha = (minAlpha + maxAlpha) / 2;

            testRatio = ColorUtils.contrastRatio(
                    ColorUtils.withAlpha(foreground, testAlpha), background);

            if (testRatio < minContrastRatio) {
                minAlpha = testAlpha;
            } else {
                maxAlpha = testAlpha;
            }

            numIterations++;
        }

        // Conservatively return the max of the range of possible alphas, which is known to pass.
        return maxAlpha;
    }

    public static void rgbToHsl(
            int r,
            int g,
            int b,
            float[] outHsl) {
        final float rf = r / 255f;
        final float gf = g / 255f;
        final float bf = b / 255f;
        //三个颜色的最大值
        final float max = Math.max(rf, Math.max(gf, bf));
        //三个颜色的最小值
        final float min = Math.min(rf, Math.min(gf, bf));
        final float deltaMaxMin = max - min;

        float h, s;
        //色彩明度
        float l = (max + min) / 2f;

        if (max == min) {
            // Monochromatic
            h = s = 0f;
        } else {
            //色相
            if (max == rf) {
                h = ((gf - bf) / deltaMaxMin) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2f;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4f;
            }

            s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
        }

        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }

        outHsl[0] = clamp(h, 0f, 360f);
        outHsl[1] = clamp(s, 0f, 1f);
        outHsl[2] = clamp(l, 0f, 1f);
    }

    public static void colorToHsl(int color, float[] outHsl) {
        rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), outHsl);
    }

    private static float clamp(float value, float min, float max) {
        return (value < min) ? min : ((value > max) ? max : value);
    }

}
