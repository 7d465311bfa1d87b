package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** The SDK's bundled images, read from the app's assets by file name (null when there is no such file). */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    public static Bitmap loadBitmap(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.info(TAG, "no asset image " + assetName);
            return null;
        }
    }

    public static Drawable loadDrawable(Context context, String assetName) {
        Bitmap bitmap = loadBitmap(context, assetName);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The same reads, under the names the info bar and the ad dialog call them by. */
    public static Bitmap getBitmap(Context context, String assetName) {
        return loadBitmap(context, assetName);
    }

    public static Drawable getDrawable(Context context, String assetName) {
        return loadDrawable(context, assetName);
    }

    /** A bundled default image (the light components' placeholders). */
    public static Bitmap getDefaultBitmap(Context context, String assetName) {
        return loadBitmap(context, assetName);
    }
}
