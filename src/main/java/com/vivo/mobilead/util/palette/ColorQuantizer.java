package com.vivo.mobilead.util.palette;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import app.core.codec.StringDecryptor;

public final class ColorQuantizer {

    private static final Comparator<ColorBox> volumeComparator =
            new Comparator<ColorBox>() {
                @Override
                public int compare(ColorBox lhs, ColorBox rhs) {
                    return rhs.getVolume() - lhs.getVolume();
                }
            };
    /**
     * 色彩过滤器
     */
    public final Palette.ColorFilter[] filters;
    /**
     * histogram保存每种15位RGB颜色的数量
     */
    public final int[] histogram;
    /**
     * colorIndices意为去重后出现过的15位颜色数组
     */
    public final int[] colorIndices;
    private final float[] hslBuffer = new float[3];
    /**
     * swatches意为经过合并排序之后的，符合色彩过滤规则的颜色格式RGB数据
     */
    public final List<Palette.Swatch> swatches;

    /**
     * @param pixels    图片像素数组
     * @param maxColors 最大颜色数量
     * @param filters   色彩过滤
     */
    public ColorQuantizer(int[] pixels, int maxColors, Palette.ColorFilter[] filters) {
        this.filters = filters;
        //保存每种15位颜色的数量
        histogram = new int[1 << (3 * 5)];
        int len = pixels.length;
        //1 << (3 * 5) 即2^15 = 32768，所以histogram长度是32768
        for (int i = 0; i < len; i++) {
            //颜色量化为每通道5位的15位颜色
            int quantizedColor = packColor(pixels[i]);
            pixels[i] = quantizedColor;
            //同种颜色出现超过1次，直接相加
            histogram[quantizedColor] = histogram[quantizedColor] + 1;
        }

        // Now let's count the number of distinct colors
        int distinctColorCount = 0;
        for (int i = 0; i < histogram.length; i++) {
            //被色彩过滤器过滤的颜色数量置为0
            if (histogram[i] > 0 && isIndexFiltered(i)) {
                histogram[i] = 0;
            }
            //遍历颜色数量,>0则count+1
            if (histogram[i] > 0) {
                distinctColorCount++;
            }
        }

        // colorIndices意为去重后出现过的颜色数组
        colorIndices = new int[distinctColorCount];
        int distinctColorIndex = 0;
        //遍历颜色数量,>0则保存到colorIndices(每次i不一样)，放到颜色数组中
        for (int i = 0, colorCount = histogram.length; i < colorCount; i++) {
            if (histogram[i] > 0) {
                colorIndices[distinctColorIndex++] = i;
            }
        }
        //不同颜色数量不超过maxColors时
        if (distinctColorCount <= maxColors) {
            swatches = new ArrayList<>();
            //遍历颜色数量
            for (int color : colorIndices) {
                //将15位颜色还原为RGB颜色
                swatches.add(new Palette.Swatch(unpackColor(color), histogram[color]));
            }
        } else {
            // 超过maxColors种颜色则合并
            swatches = quantize(maxColors);
        }
    }

    private static int packColor(int color) {
        int red = modifyWordWidth(Color.red(color), 8, 5);
        int green = modifyWordWidth(Color.green(color), 8, 5);
        return modifyWordWidth(Color.blue(color), 8, 5) | (red << 10 | green << 5);
    }

    /**
     * 根据pixels数组，历史数据合并生成到swatches
     */
    private List<Palette.Swatch> quantize(int maxColors) {
        // 创建一个初始容量为maxColors，比较器为volumeComparator的优先级队列
        final PriorityQueue<ColorBox> pq =
                new PriorityQueue<>(maxColors, volumeComparator);
        // 创建一个范围是ColorIndices数组的ColorBox，并且放到优先级队列中
        pq.offer(new ColorBox(0, colorIndices.length - 1));
        // 分离盒子
        splitBoxes(pq, maxColors);
        return createSwatches(pq);
    }

    /**
     * 判断该15位颜色是否被色彩过滤器过滤
     */
    private boolean isIndexFiltered(int index) {
        final int rgb = unpackColor(index);
        ColorUtils.colorToHsl(rgb, hslBuffer);
        return isHslFiltered(rgb, hslBuffer);
    }

    public List<Palette.Swatch> getSwatches() {
        return swatches;
    }

    private void splitBoxes(PriorityQueue<ColorBox> queue, int maxSize) {
        //队列中的盒子数量小于maxSize时继续分割
        while (queue.size() < maxSize) {
            //取出体积最大的盒子
            final ColorBox colorBox = queue.poll();
            if (colorBox != null && colorBox.canSplit()) {
                // split the color box and offer the two new color boxes
                queue.offer(colorBox.split());
                //缩小后的原盒子重新入队列
                queue.offer(colorBox);
            } else {
                // 无法继续分割
                return;
            }
        }
    }

    private List<Palette.Swatch> createSwatches(Collection<ColorBox> colorBoxes) {
        final List<Palette.Swatch> swatches = new ArrayList<>(colorBoxes.size());
        for (ColorBox colorBox : colorBoxes) {
            final Palette.Swatch swatch = colorBox.createSwatch();
            if (!isSwatchFiltered(swatch)) {
                swatches.add(swatch);
            }
        }
        return swatches;
    }

    /**
     * Reorder the channels of packed colors so that the given dimension becomes the most
     * significant one. Applying it twice restores the original order.
     *
     * @param colors   the array of colors
     * @param channelA the dimension to move to the top (-2 green, -1 blue, otherwise unchanged)
     * @param channelB the first index to process
     * @param channelC the last index to process
     */
    public static void swapChannels(int[] colors, int channelA, int channelB, int channelC) {
        switch (channelA) {
            case -2:
                for (int i = channelB; i <= channelC; i++) {
                    int color = colors[i];
                    colors[i] = (greenOf(color) << 10 | redOf(color) << 5) | blueOf(color);
                }
                break;
            case -1:
                for (int i = channelB; i <= channelC; i++) {
                    int color = colors[i];
                    colors[i] = (blueOf(color) << 10 | greenOf(color) << 5) | redOf(color);
                }
                break;
        }
    }

    private boolean isSwatchFiltered(Palette.Swatch swatch) {
        return isHslFiltered(swatch.getRgb(), swatch.getHsl());
    }

    private boolean isHslFiltered(int rgb, float[] hsl) {
        //如果过滤规则不为空
        if (filters != null && filters.length > 0) {
            //遍历数组
            for (int i = 0; i < filters.length; i++) {
                //有过滤器不允许该颜色则视为被过滤
                if (!filters[i].isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Expand 5-bit red, green and blue components to 8 bits and pack them as an RGB color.
     */
    public static int expandChannels(int red, int green, int blue) {
        // Expand red, green, blue to their full 8 bits from
        red = modifyWordWidth(red, 5, 8);
        green = modifyWordWidth(green, 5, 8);
        blue = modifyWordWidth(blue, 5, 8);
        return Color.rgb(red, green, blue);
    }

    private static int unpackColor(int color) {
        return expandChannels(redOf(color), greenOf(color), blueOf(color));
    }

    public static int modifyWordWidth(int value, int currentWidth, int targetWidth) {
        int newValue;
        if (targetWidth > currentWidth) {
            // If we're approximating up in word width, we'll shift up
            newValue = value << (targetWidth - currentWidth);
        } else {
            // Else, we will just shift and keep the MSB
            newValue = value >> (currentWidth - targetWidth);
        }
        return newValue & ((1 << targetWidth) - 1);
    }

    /**
     * Returns the red component of a packed color int.
     */
    public static int redOf(int color) {
        return (color >> (5 + 5)) & ((1 << 5) - 1);
    }

    /**
     * Returns the blue component of a packed color int.
     */
    public static int blueOf(int color) {
        return color & ((1 << 5) - 1);
    }

    /**
     * Returns the green component of a packed color int.
     */
    public static int greenOf(int color) {
        return (color >> 5) & ((1 << 5) - 1);
    }

    /**
     * Represents a tightly fitting box around a color space.
     * 表示一个紧凑的颜色空间
     */
    public class ColorBox {
        private int lowerIndex;                 //colorIndices中的起始下标
        private int upperIndex;                 //colorIndices中的结束下标
        private int minRed, maxRed;             //红色最小、最大值
        private int minGreen, maxGreen;         //绿色最小、最大值
        private int minBlue, maxBlue;           //蓝色最小、最大值
        private int population;                 //盒内颜色像素总数

        public ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            //找出最大最小值
            updateBounds();
        }

        /**
         * @return this ColorBox 是否可以被分割
         */
        public final boolean canSplit() {
            return getColorCount() > 1;
        }

        /**
         * @return the number of colors/Indices in this ColorBox.
         * 颜色数量
         */
        public final int getColorCount() {
            return 1 + upperIndex - lowerIndex;
        }

        /**
         * Recomputes the boundaries of this ColorBox.
         */
        public final void updateBounds() {
            int minRed = Integer.MAX_VALUE;
            int maxRed = Integer.MIN_VALUE;
            int minGreen = Integer.MAX_VALUE;
            int maxGreen = Integer.MIN_VALUE;
            int minBlue = Integer.MAX_VALUE;
            int maxBlue = Integer.MIN_VALUE;
            int count = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                //全局色值数组
                final int color = colorIndices[i];
                //累加该颜色出现次数
                count += histogram[color];
                final int r = redOf(color);
                final int g = greenOf(color);
                final int b = blueOf(color);
                if (r > maxRed) {
                    maxRed = r;
                }
                if (r < minRed) {
                    minRed = r;
                }
                if (g > maxGreen) {
                    maxGreen = g;
                }
                if (g < minGreen) {
                    minGreen = g;
                }
                if (b > maxBlue) {
                    maxBlue = b;
                }
                if (b < minBlue) {
                    minBlue = b;
                }
            }
            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = count;
        }

        /**
         * Split this color box at the mid-point along it's longest dimension
         *
         * @return the new ColorBox
         */
        public final ColorBox split() {
            //判断这个ColorBox能不能被分割
            if (!canSplit()) {
                throw new IllegalStateException(StringDecryptor.decode(new byte[]{}, 87));
            }
            // Find median along the longest dimension
            final int splitPoint = medianCutIndex();
            //创建新的ColorBox，此时原对象值没有变（原百分之50的颜色被新分割生成）
            final ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);

            // Now change this box's upperIndex and recompute the color boundaries
            upperIndex = splitPoint;
            //更新最大最小值
            updateBounds();

            return newBox;
        }

        /**
         * @return the dimension which this box is largest in
         */
        public final int longestAxis() {
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;
            if (redLength >= greenLength && redLength >= blueLength) {
                return -3;
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return -2;
            } else {
                return -1;
            }
        }

        /**
         * @return the volume of this color box
         */
        public final int getVolume() {
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) *
                    (maxBlue - minBlue + 1);
        }

        /**
         * @return the midpoint of this box in the given {@code dimension}
         */
        public final int medianCutIndex() {
            final int longestDimension = longestAxis();
            int[] rgbArray = colorIndices;
            int[] histArray = histogram;

            // We need to sort the colors in this box based on the longest color dimension.
            // As we can't use a Comparator to define the sort logic, we modify each color so that
            // its most significant is the desired dimension
            swapChannels(rgbArray, longestDimension, lowerIndex, upperIndex);
            //颜色数组排序
            Arrays.sort(rgbArray, lowerIndex, upperIndex + 1);
            //颜色数组还原
            swapChannels(rgbArray, longestDimension, lowerIndex, upperIndex);

            final int midPoint = population / 2;
            for (int i = lowerIndex, count = 0; i <= upperIndex; i++) {
                count += histArray[rgbArray[i]];
                //遍历大小，大于一半直接返回即可（上下取50）
                if (count >= midPoint) {
                    // the last colour stays in the new box, so neither box is empty
                    return Math.min(upperIndex - 1, i);
                }
            }

            return lowerIndex;
        }

        /**
         * @return a {@link Palette.Swatch} instance representing this box's color. This will correctly handle
         * accounting for duplicate colors in the original image.
         */
        public final Palette.Swatch createSwatch() {
            //颜色数组
            final int[] colors = colorIndices;
            //直方图
            final int[] hist = histogram;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;
            //从最小的颜色遍历到最大的颜色
            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                //获取每种颜色出现的次数
                final int colorPopulation = hist[color];
                //总的颜色数量
                totalPopulation += colorPopulation;
                //按出现次数加权累加
                redSum += colorPopulation * redOf(color);
                greenSum += colorPopulation * greenOf(color);
                blueSum += colorPopulation * blueOf(color);
            }

            final int redMean = Math.round(redSum / (float) totalPopulation);
            final int greenMean = Math.round(greenSum / (float) totalPopulation);
            final int blueMean = Math.round(blueSum / (float) totalPopulation);
            //还原为8位RGB颜色
            return new Palette.Swatch(expandChannels(redMean, greenMean, blueMean), totalPopulation);
        }
    }
}
