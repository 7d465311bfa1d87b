/*
 * Reads an already saved image back from the path pathCache holds for a URL and passes it to a
 * single callback. When the scheduler runs doWork, success is posted through the main handler as a
 * PostBitmapRunnable. A missing file or a decode failure calls onError directly on the thread
 * running doWork. The decoded bitmap is handed over as is, without the per-subscriber copy the
 * network path makes.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.core.codec.StringDecryptor;
import app.task.ListenableTask;
import app.util.LogUtils;
import app.util.TaskScheduler;

/**
 * 文件加载任务：
 * <ul>
 *   <li>从本地路径缓存查找文件并解码为位图</li>
 *   <li>解码完成后在主线程回调成功</li>
 *   <li>异常或文件不存在时回调失败</li>
 * </ul>
 */
public class FileLoadTask extends ListenableTask {
    public final BitmapLoader loader;
    public final String key;
    public final BitmapLoader.ImageLoadCallback callback;

    /**
     * 构造文件加载任务
     *
     * @param loader   图片加载器（提供路径缓存）
     * @param key      图片标识（URL）
     * @param callback 回调接口
     */
    public FileLoadTask(BitmapLoader loader, String key, BitmapLoader.ImageLoadCallback callback) {
        this.loader = loader;
        this.key = key;
        this.callback = callback;
    }

    /**
     * 在工作线程执行：检查文件存在性并解码位图
     */
    @Override
    public void doWork() {
        File file = new File(loader.pathCache.get(key));
        boolean exists = file.exists();
        if (exists) {
            Bitmap bitmap = null;
            try {
                LogUtils.info(StringDecryptor.decode(new byte[]{}, 152), StringDecryptor.decode(new byte[]{}, 67) + loader.pathCache.get(key));
                // The file is decoded at full size with default options; the network path has
                // already downsized it before saving when needed.
                bitmap = BitmapFactory.decodeFile(loader.pathCache.get(key));
                LogUtils.info(StringDecryptor.decode(new byte[]{}, 59), StringDecryptor.decode(new byte[]{}, 83) + (bitmap == null));
                // 位图为空时此处抛出异常，转入失败回调
                LogUtils.info(StringDecryptor.decode(new byte[]{}, 48), StringDecryptor.decode(new byte[]{}, 97) + bitmap.getByteCount() + StringDecryptor.decryptString(new byte[]{}, 124) + BitmapLoader.formatSize(bitmap.getByteCount()));
                if (null != bitmap) {
                    TaskScheduler.getMainHandler().post(new PostBitmapRunnable(this, bitmap));
                }
            } catch (Throwable err) {
                callback.onError(key, StringDecryptor.decryptString(new byte[]{}, 124));
                err.printStackTrace();
            }
        } else {
            callback.onError(key, StringDecryptor.decode(new byte[]{}, 215));
        }
    }
}
