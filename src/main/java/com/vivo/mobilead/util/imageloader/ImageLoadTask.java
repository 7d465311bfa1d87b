/*
 * Downloads one image URL into CacheManager, reads it back as a LoadResult, and reports the
 * outcome to every callback gathered for that URL. LoadTask submits call through
 * ThreadUtils2.submitTask; call skips the network when the cache already holds the bitmap. It
 * fills the result with an error, a Bitmap, a File or bytes, depending on the URL suffix and the
 * API level. Each notify method posts its callbacks to the main thread and then empties the list,
 * so a callback is told at most once. Builder carries the URL and the first callback into the
 * constructor.
 */
package com.vivo.mobilead.util.imageloader;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.RequestException;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.imageloader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.core.codec.StringDecryptor;

public class ImageLoadTask implements Callable<LoadResult> {

    public Builder request;
    /**
     * A Vector, so that addCallback from the loader's handler thread and the notify loops each
     * lock per call; notifyBitmap and notifyFile catch exceptions thrown from their loops.
     */
    public List<ImageCallback> callbacks;

    public ImageLoadTask(Builder builder) {
        request = builder;
        callbacks = new Vector<>();
        if (Builder.getCallback(request) != null) {
            callbacks.add(Builder.getCallback(request));
        }
    }

    @Override
    public LoadResult call() {

        String url = Builder.getUrl(request);

        // URLs with this decoded suffix are returned as a File or bytes instead of a Bitmap.
        boolean index = !TextUtils.isEmpty(url) && url.endsWith(StringDecryptor.decryptString(new byte[]{}, 113));

        // The download is skipped based on the bitmap check alone, for both kinds of URL.
        boolean cached = CacheManager.getInstance().hasBitmap(url);

        LoadResult loadResult = new LoadResult();

        if (!cached) {
            HttpRequest httpRequest = new HttpRequest(url, null);
            HttpRequestTask httpRequestTask = new HttpRequestTask(httpRequest);
            try {
                // The response body is not used here; the data returned below is read back from
                // CacheManager.
                Object response = httpRequestTask.requestWithRetry(1);
                // Only an HttpResponse flagged unsuccessful counts as failure; any other returned
                // object falls through as success.
                if ((response instanceof HttpRequest.HttpResponse) && !((HttpRequest.HttpResponse) response).success) {
                    // Both failure paths report code 40214.
                    loadResult.error = new VivoAdError(StringDecryptor.decodeString(new byte[]{}, 251), 40214);
                    return loadResult;
                }
            } catch (RequestException e) {
                String message = StringDecryptor.decryptString(new byte[]{}, 40) + e.getMessage();
                LogUtil.log(StringDecryptor.decodeString(new byte[]{}, 158), message);
                loadResult.error = new VivoAdError(StringDecryptor.decryptString(new byte[]{}, 95), 40214);
                return loadResult;
            }
        }

        // With no error set, the fields read from the cache are returned as they are, even if the
        // lookup gives null.
        if (!index)
            loadResult.bitmap = CacheManager.getInstance().getBitmap(url);
        else {
            // API 28 (P) and above get the cached File, while older versions get the raw bytes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                loadResult.file = CacheManager.getInstance().getCacheFile(url);
            } else {
                loadResult.bytes = CacheManager.getInstance().getBytes(url);
            }
        }
        return loadResult;
    }

    public void addCallback(ImageCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Each callback is posted to the main thread with this bitmap, and the list is then emptied so
     * later notify calls reach no one.
     */
    public void notifyBitmap(final Bitmap bitmap) {
        try {
            for (final ImageCallback callback : callbacks) {
                if (callback != null) {
                    dispatch(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBitmapLoaded(Builder.getUrl(request), bitmap);
                        }
                    });
                }
            }
            // Runs as soon as the runnables are posted, not after they run; each runnable keeps
            // its own callback reference, so clearing the list does not affect delivery.
            callbacks.clear();
        } catch (Exception e) {
            LogUtil.log(StringDecryptor.decryptString(new byte[]{}, 37), e.getMessage());
        }
    }

    public void notifyFile(final byte[] bytes, final File file) {
        try {
            for (final ImageCallback callback : callbacks) {
                if (callback != null) {
                    dispatch(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onFileLoaded(Builder.getUrl(request), bytes, file);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            LogUtil.log(StringDecryptor.decryptString(new byte[]{}, 141), e.getMessage());
        }
    }

    /**
     * Same fan-out as the other notify methods, but without the surrounding try/catch.
     */
    public void notifyError(final VivoAdError error) {
        for (final ImageCallback callback : callbacks) {
            if (callback != null) {
                dispatch(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onError(error);
                    }
                });
            }
        }
        callbacks.clear();
    }

    /**
     * Every callback from this task runs on the main thread.
     */
    private void dispatch(SafeRunnable runnable) {
        ThreadUtils2.runOnMain(runnable);
    }


    public static class Builder {

        @NonNull
        private String url;

        private ImageCallback callback;

        public Builder(String url) {
            setUrl(url);
        }

        /**
         * Static accessors let ImageLoadTask read the builder's private fields.
         */
        public static ImageCallback getCallback(Builder builder) {
            return builder.callback;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCallback(ImageCallback callback) {
            this.callback = callback;
            return this;
        }

        public ImageLoadTask build() {
            return new ImageLoadTask(this);
        }
    }
}
