package com.vivo.mobilead.util.imageloader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

/** What ImageLoader hands back on the main thread: a bitmap, or the raw file (bytes before API 28) of an animated image, or the error. */
public interface ImageCallback {

    void onBitmapLoaded(String url, Bitmap bitmap);

    void onFileLoaded(String url, byte[] bytes, File file);

    void onError(VivoAdError error);
}
