package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.imageloader.callback.ImageCallback;

import java.io.File;

/**
 * An ImageLoader callback under the names the ad views override: a bitmap comes as onSuccess and
 * onLoaded, an animated image's file as onSuccess and onGifLoaded, an error as onFail.
 */
public class ImageLoadCallback implements ImageCallback {
    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
        onLoaded(url, bitmap);
    }

    @Override
    public void onFileLoaded(String url, byte[] bytes, File file) {
        onSuccess(url, bytes, file);
        onGifLoaded(url, bytes, file);
        onLoad(url, bytes, file);
    }

    @Override
    public void onError(VivoAdError error) {
        onFail(error);
    }

    public void onSuccess(String url, Bitmap bitmap) {
    }

    public void onSuccess(String url, byte[] bytes, File file) {
    }

    public void onLoaded(String url, Bitmap bitmap) {
    }

    public void onGifLoaded(String url, byte[] bytes, File file) {
    }

    /** An animated image's bytes and file (the ad dialog's name). */
    public void onLoad(String url, byte[] bytes, File file) {
    }

    public void onFail(VivoAdError error) {
    }
}
