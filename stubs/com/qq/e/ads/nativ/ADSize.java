package com.qq.e.ads.nativ;

/** Stand-in for the third-party ad network SDK's ad size (com.qq.e, not served by any registry): width and height in px, or the two special sizes. */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
