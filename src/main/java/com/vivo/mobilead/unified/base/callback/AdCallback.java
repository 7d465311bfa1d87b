package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/** Gets an ad image asked of the media cache (null when it could not be had). */
public interface AdCallback {
    void onResult(String url, Bitmap bitmap);
}
