/*
 * Serves as the singleton entry point for loading images by URL. It owns a HandlerThread whose
 * handler LoadTask uses to attach callbacks to, and remove entries from, the static tasks map.
 * That map records the in-flight ImageLoadTask for each URL so that repeated requests share one
 * download. load reports an empty URL as an error on the main thread and otherwise hands the
 * request to a LoadTask on a worker thread.
 */
package com.vivo.mobilead.util.imageloader;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.imageloader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.concurrent.ConcurrentHashMap;

import app.core.codec.StringDecryptor;

public class ImageLoader {

    /**
     * Started in the constructor; its Looper backs handler, so attach and finish steps run one at
     * a time on it.
     */
    private HandlerThread workerThread;
    private Handler handler;

    private ImageLoader() {
        workerThread = new HandlerThread(StringDecryptor.decodeString(new byte[]{}, 102));
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    private static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by URL and static, so every request shares it; LoadTask adds an entry before a
     * download and removes it through handler afterwards.
     */
    private static ConcurrentHashMap<String, ImageLoadTask> tasks = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, ImageLoadTask> getTasks() {
        return tasks;
    }

    public static Handler getHandler(ImageLoader imageLoader) {
        return imageLoader.handler;
    }


    public void load(final String url) {
        load(url, null);
    }

    /**
     * callback may be null, in which case the image is still fetched and cached but no one is
     * notified.
     */
    public void load(final String url, final ImageCallback callback) {

        // The empty-URL error, code 40219, is posted to the main thread, where the other results
        // are also delivered.
        if (TextUtils.isEmpty(url)) {
            ThreadUtils2.runOnMain(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        callback.onError(new VivoAdError(StringDecryptor.decodeString(new byte[]{}, 248), 40219));
                    }
                }
            });
            return;
        }

        ThreadUtils2.runOnWorker(new LoadTask(this, url, callback));
    }
}
