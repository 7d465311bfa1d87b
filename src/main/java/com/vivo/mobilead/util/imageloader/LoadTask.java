/*
 * Handles one load request on a worker thread. A cache hit is delivered at once; otherwise the
 * request joins a download already in flight for the same URL, or starts a new ImageLoadTask and
 * waits for it. Results reach callbacks on the main thread. The tasks map entry is added here and
 * removed through the loader's handler thread once the wait ends. The nested runnables carry the
 * attach, finish and deliver steps.
 */
package com.vivo.mobilead.util.imageloader;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.imageloader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;

public class LoadTask extends SafeRunnable {
    public final ImageLoader imageLoader;
    public final String url;
    public final ImageCallback callback;

    public LoadTask(ImageLoader imageLoader, String url, ImageCallback callback) {
        this.imageLoader = imageLoader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {

        // Suffixed URLs are looked up as a File on API 28 and above, or as bytes below it, rather
        // than as a Bitmap.
        boolean index = url.endsWith(StringDecryptor.decodeString(new byte[]{}, 228));
        Bitmap bitmap = null;
        byte[] bytes = null;
        File file = null;

        if (!index)
            bitmap = CacheManager.getInstance().getBitmap(url);
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file = CacheManager.getInstance().getCacheFile(url);
            } else {
                bytes = CacheManager.getInstance().getBytes(url);
            }
        }
        // A cache hit is delivered directly, without creating a task or touching the tasks map.
        if (bitmap != null || bytes != null || file != null) {
            ThreadUtils2.runOnMain(new DeliverRunnable(this, bytes, file, bitmap));
        } else {
            ImageLoadTask prev = ImageLoader.getTasks().get(url);
            // With a null callback there is nothing to attach, so a new download starts even while
            // another for the same URL is running.
            if (prev != null && callback != null) {
                // A load for this url is already running: attach to it
                ImageLoader.getHandler(imageLoader).post(new AttachRunnable(this));
            } else {
                ImageLoadTask task = new ImageLoadTask.Builder(url).setCallback(callback).build();
                // Stored before submission so that later requests for the URL find it and attach
                // instead of downloading again.
                ImageLoader.getTasks().put(url, task);
                Future<LoadResult> future = ThreadUtils2.submitTask(task);
                try {
                    // Blocks this worker thread for up to 10000 ms; a timeout or a failure inside
                    // the task lands in the catch block with code 402110.
                    LoadResult result = future.get(10000, TimeUnit.MILLISECONDS);
                    if (result.error == null) {
                        // The notify method is chosen by the URL suffix, matching how call filled
                        // the result.
                        if (!url.endsWith(StringDecryptor.decryptString(new byte[]{}, 169))) {
                            task.notifyBitmap(result.bitmap);
                        } else {
                            task.notifyFile(result.bytes, result.file);
                        }
                    } else {
                        task.notifyError(result.error);
                    }
                } catch (Exception e) {
                    if (task != null) {
                        task.notifyError(new VivoAdError(StringDecryptor.decryptString(new byte[]{}, 225), 402110));
                    }
                } finally {
                    // Removal goes through the handler, so it is ordered with any pending attach
                    // steps for the same URL.
                    ImageLoader.getHandler(imageLoader).post(new FinishRunnable(LoadTask.this));
                }
            }
        }
    }

    /**
     * Looks the URL up again on the handler thread, because the entry may have been removed since
     * safelyRun saw it.
     */
    private static class AttachRunnable extends SafeRunnable {

        LoadTask job;

        AttachRunnable(LoadTask job) {
            this.job = job;
        }

        @Override
        public void safelyRun() {
            ImageLoadTask request = ImageLoader.getTasks().get(job.url);
            if (request != null) {
                request.addCallback(job.callback);
            }
        }
    }

    private static class FinishRunnable extends SafeRunnable {

        LoadTask job;

        FinishRunnable(LoadTask job) {
            this.job = job;
        }

        @Override
        public void safelyRun() {

            ImageLoader.getTasks().remove(job.url);
        }
    }

    /**
     * Delivers a cache hit on the main thread, using the bitmap if present and otherwise the file
     * and bytes, one of which is null.
     */
    private static class DeliverRunnable extends SafeRunnable {

        private LoadTask job;
        private Bitmap bitmap;
        private File file;
        private byte[] bytes;

        DeliverRunnable(LoadTask job, byte[] bytes, File file, Bitmap bitmap) {
            this.job = job;
            this.bytes = bytes;
            this.file = file;
            this.bitmap = bitmap;
        }

        @Override
        public void safelyRun() {
            if (job.callback != null) {
                if (bitmap != null)
                    job.callback.onBitmapLoaded(job.url, bitmap);
                else
                    job.callback.onFileLoaded(job.url, bytes, file);
            }
        }

    }
}
