/*
 * blur starts a new thread for each call, which runs boxBlur and posts the outcome to a
 * main-looper handler: onSuccess with the blurred copy, or onFail when the blur threw. boxBlur
 * shrinks the source by scale, then averages each channel over a moving window, first along rows
 * and then along columns, swapping two pixel arrays between the passes.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Blurs a picture off the main thread (a box blur on a scaled copy); the result comes back on the main thread. */
public class BlurUtil {
    public interface BlurCallback {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    public static void blur(final Bitmap source, final float scale, final int radius, final BlurCallback callback) {
        // Bound to the main looper explicitly, so blur may be called from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Bitmap result = null;
                try {
                    result = boxBlur(source, scale, radius);
                } catch (RuntimeException | OutOfMemoryError ignored) {
                }
                final Bitmap blurred = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (blurred != null) {
                            callback.onSuccess(blurred);
                        } else {
                            callback.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap boxBlur(Bitmap source, float scale, int radius) {
        // Example: 1080x1920 at scale 0.25 gives 270x480; max(1, ...) keeps a tiny source or scale
        // from giving a zero size.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // A mutable ARGB_8888 copy, so setPixels works and each int unpacks as alpha, red, green,
        // blue.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] px = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // Two one-dimensional passes give the same result as a square box of side 2 * radius + 1,
        // at less cost.
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = -radius; k <= radius; k++) {
                        int sx = horizontal ? x + k : x, sy = horizontal ? y : y + k;
                        // Samples past an edge are skipped and n counts only real ones, so at x =
                        // 0 with radius 2 the average is over 3 pixels. With radius below 0 no
                        // sample is taken, n stays 0 and the division throws, which ends in
                        // onFail.
                        if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
                            continue;
                        }
                        int c = px[sy * w + sx];
                        // The unsigned shift keeps alpha in 0..255 instead of turning it negative.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            // After the first pass px holds the row-blurred pixels that feed the column pass;
            // after the second it holds the result.
            int[] t = px;
            px = out;
            out = t;
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
