package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.imageloader.callback.ImageCallback;

import java.io.File;

/**
 * An image-loader callback under the names the ad views override: a loaded bitmap comes to
 * onSuccess(url, bitmap) and then onLoaded, an animated image's file to onSuccess(url, bytes, file)
 * and then onGifLoaded, an error to onFail. Override the ones needed.
 */
public abstract class ImageLoadCallback implements ImageCallback {

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
    }

    @Override
    public void onFileLoaded(String url, byte[] bytes, File file) {
        onSuccess(url, bytes, file);
    }

    @Override
    public void onError(VivoAdError error) {
        onFail(error);
    }

    public void onSuccess(String url, Bitmap bitmap) {
        onLoaded(url, bitmap);
    }

    public void onSuccess(String url, byte[] bytes, File file) {
        onGifLoaded(url, bytes, file);
    }

    public void onFail(VivoAdError error) {
    }

    public void onLoaded(String url, Bitmap bitmap) {
    }

    public void onGifLoaded(String url, byte[] bytes, File file) {
    }
}
