/*
 * Loads images by URL into Bitmaps. A URL whose cached path in pathCache decodes is read back from
 * disk by a FileLoadTask, and any other URL is fetched once with OkHttp, with later requests for
 * the same URL joining its callbacks set. The response is decoded, downsampled and re-encoded when
 * large, written to a private directory under a name derived from the URL, and recorded in
 * pathCache. Each waiting subscriber then gets its own bitmap copy through the main handler.
 * Delivery and failure reporting act only on URLs that still have a callbacks entry, and both
 * remove that entry when done.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.core.codec.StringDecryptor;
import app.singleton.Singleton;
import app.util.DigestUtil;
import app.util.LogUtils;
import app.util.TaskScheduler;

/**
 * 位图加载器（单例）
 * <p>
 * 提供磁盘缓存与内存缓存的图片加载功能，支持：
 * <ul>
 *   <li>网络图片下载、解码、压缩与本地持久化</li>
 *   <li>基于 LruCache 的路径缓存</li>
 *   <li>同一 URL 的请求去重与回调复用</li>
 *   <li>异步回调投递到主线程</li>
 * </ul>
 * </p>
 */
public class BitmapLoader extends Singleton {

    /**
     * 图片加载回调接口
     */
    public interface ImageLoadCallback {
        /**
         * 加载成功时回调
         *
         * @param url    图片 URL，用于定位该次请求
         * @param bitmap 加载得到的位图
         */
        void onSuccess(String url, Bitmap bitmap);
        
        /**
         * 加载失败时回调
         *
         * @param url   图片 URL
         * @param error 错误描述
         */
        void onError(String url, String error);
    }

    /**
     * OkHttp 客户端，用于发起网络请求
     */
    public OkHttpClient client = new OkHttpClient();
    /**
     * 路径缓存：URL 到本地文件路径的映射
     */
    public LruCache<String, String> pathCache = new LruCache<>(500);
    /**
     * 回调集合缓存：URL 到回调集合的映射，用于请求去重
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageLoadCallback>> callbacks = new ConcurrentHashMap<>();
    
    /**
     * 构造函数
     *
     * @deprecated 使用 {@link #getInstance()} 获取单例
     */
    @Deprecated
    public  BitmapLoader() {
        new LruCache<String, String>(500);
    }

    /**
     * 获取单例实例
     *
     * @return BitmapLoader 单例
     */
    public static BitmapLoader getInstance() {
        return (BitmapLoader) getInstance(BitmapLoader.class);
    }

    /**
     * 加载图片
     *
     * @param context  上下文
     * @param url      图片 URL
     * @param callback 回调，成功/失败均走主线程
     */
    public void load(Context context, String url, ImageLoadCallback callback) {
        loadInternal(context, url, 2, callback);
    }

    /**
     * 内部加载入口，当前实现等价于 {@link #loadBitmap(Context, String, ImageLoadCallback)}
     *
     * @param context  上下文
     * @param url      图片 URL
     * @param priority 任务优先级（预留）
     * @param callback 回调
     */
    public void loadInternal(Context context, String url, int priority, ImageLoadCallback callback) {
        loadBitmap(context, url, callback);
    }

    /**
     * OkHttp 响应回调，在成功/失败时组织解码、压缩与缓存流程
     *
     * @param url      图片 URL
     * @param context  上下文
     */
    private Callback buildResponseCallback(String url, Context context) {
        // The returned callback runs on an OkHttp thread and reports only through deliverBitmap or
        // notifyFailure, so subscribers hear of the result only while the URL's callbacks entry is
        // still present.
        return new Callback() {
            /**
             * 请求失败时回调
             */
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network errors, timeouts and cancellation all land here; the exception message
                // is appended to a fixed prefix and sent to every subscriber of this URL.
                notifyFailure(url, StringDecryptor.decode(new byte[]{}, 32) + e.getMessage());
            }

            /**
             * 请求成功时回调：下载字节流 -> 解码 -> 压缩 -> 持久化
             */
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reads the whole body into memory; both decoding passes and the raw-save path
                    // reuse this one array, each through a fresh stream.
                    byte[] bytes = response.body().bytes();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // 第一轮：仅解码边界，获取原始尺寸
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream bais1 = new ByteArrayInputStream(bytes);
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                    // pixels are allocated; these sizes feed computeInSampleSize below.
                    BitmapFactory.decodeStream(bais1, null, options);
                    bais1.close();

                    // 评估压缩次数
                    int fileSizeKb = bytes.length / 1024;
                    // compressTimes only drives logging and the branch below. For a 400 KB file
                    // kept at inSampleSize 1 it is 400 / 80 - 1 = 4, and integer division makes it
                    // -1 for any file under 80 KB.
                    int compressTimes = fileSizeKb / 80 - 1;
                    // Caps the decoded image near 256 * 1024 pixels with no side limit. A 2000 x
                    // 1500 image gives ceil(sqrt(3,000,000 / 262,144)) = ceil(3.38) = 4, which
                    // stays 4 after power-of-two rounding, so it decodes at 500 x 375.
                    options.inSampleSize = computeInSampleSize(options, -1, 256 * 1024);
                    if (options.inSampleSize > 1) {
                        // Sampling by n divides the pixel count by n * n, so the size estimate is
                        // scaled the same way: 400 KB at inSampleSize 4 gives 400 / 16 / 80 - 1 =
                        // -1.
                        compressTimes = fileSizeKb / (options.inSampleSize * options.inSampleSize) / 80 - 1;
                    }
                    LogUtils.info(StringDecryptor.decode(new byte[]{}, 115), StringDecryptor.decode(new byte[]{}, 63) + formatSize(bytes.length));
                    if (compressTimes > 1) {
                        LogUtils.info(StringDecryptor.decode(new byte[]{}, 200), StringDecryptor.decryptString(new byte[]{}, 241) + options.inSampleSize);
                    }

                    // 第二轮：根据 inSampleSize 真正解码
                    options.inJustDecodeBounds = false;
                    // This branch is skipped only when inSampleSize is 1 and the file is under 80
                    // KB, so small images are stored as downloaded without re-encoding.
                    if (options.inSampleSize >= 2 || compressTimes >= 0) {
                        ByteArrayInputStream bais2 = new ByteArrayInputStream(bytes);
                        // Decodes with the sample size from the first pass; a null result means
                        // the bytes did not decode, and subscribers get an error instead of a
                        // write.
                        Bitmap bitmap = BitmapFactory.decodeStream(bais2, null, options);
                        bais2.close();
                        if (bitmap == null) {
                            notifyFailure(url, StringDecryptor.decode(new byte[]{}, 76));
                            return;
                        }
                        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 94), StringDecryptor.decryptString(new byte[]{}, 65));
                        // 编码压缩后写入磁盘并更新路径缓存，再回调 UI
                        compressAndStore(context, 90, url, bitmap);
                        if (bitmap != null) {
                            // deliverBitmap copies this bitmap for each subscriber and then
                            // recycles it inside its posted runnable, so it must not be used after
                            // this call.
                            deliverBitmap(url, bitmap);
                        }
                        return;
                    }

                    LogUtils.info(StringDecryptor.decode(new byte[]{}, 253), StringDecryptor.decode(new byte[]{}, 16));
                    // Raw path: the downloaded bytes are written unchanged and pathCache gets the
                    // file path, which the next lines read back.
                    saveToDisk(context, url, bytes);

                    LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 200), StringDecryptor.decryptString(new byte[]{}, 233) + pathCache.get(url));
                    File outputFile = new File(pathCache.get(url));
                    LogUtils.info(StringDecryptor.decode(new byte[]{}, 9), outputFile.exists() + StringDecryptor.decryptString(new byte[]{}, 220) + pathCache.get(url) + StringDecryptor.decode(new byte[]{}, 3) + outputFile.getTotalSpace());
                    // Decoding the stored file checks that what was written is a readable image;
                    // the decoded result is not kept.
                    if (BitmapFactory.decodeFile(pathCache.get(url)) == null) {
                        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 139), StringDecryptor.decode(new byte[]{}, 61));
                        // 回退：直接解码响应字节（忽略返回值，仅为兜底读取）
                        decodeBytes(bytes);
                    }

                    // 直接从内存字节解码并回调（避免二次读盘）
                    ByteArrayInputStream bais3 = new ByteArrayInputStream(bytes);
                    // Decoded at full size with default options, since this path is only reached
                    // when no downsampling was needed.
                    Bitmap finalBitmap = BitmapFactory.decodeStream(bais3);
                    bais3.close();
                    if (finalBitmap != null) {
                        deliverBitmap(url, finalBitmap);
                        return;
                    }

                    // 兜底：使用 Glide 再尝试解码
                    Future<Bitmap> futureTarget = Glide.with(context)
                            .asBitmap().load(url).submit();
                    Bitmap realBitmap = null;
                    try {
                        // get() blocks this OkHttp callback thread until Glide's own request for
                        // the URL finishes; any exception leaves realBitmap null and leads to the
                        // error branch.
                        realBitmap = futureTarget.get();
                    } catch (Throwable err2) {
                        err2.printStackTrace();
                    }
                    if (realBitmap != null) {
                        deliverBitmap(url, realBitmap);
                    } else {
                        notifyFailure(url, StringDecryptor.decode(new byte[]{}, 76));
                    }
                } catch (Throwable err) {
                    // Any throwable in the pipeline, such as a null body or a failed decode,
                    // becomes a failure for all subscribers so none is left waiting.
                    err.printStackTrace();
                    notifyFailure(url, StringDecryptor.decode(new byte[]{}, 171) + err.getMessage());
                }
            }
        };
    }

    /**
     * 提交文件加载任务：读取本地文件并还原位图，再切回主线程回调
     *
     * @param url      图片 URL
     * @param callback 回调
     */
    public final void loadFile(String url, ImageLoadCallback callback) {
        // This path bypasses the callbacks map, so the callback is called by the task itself and
        // is never shared with other requests for the URL.
        if (pathCache != null && pathCache.get(url) != null) {
            app.task.TaskScheduler.getInstance().execute(new FileLoadTask(this, url, callback));
        } else {
            // Without a cached path the error goes straight to the callback on the calling thread,
            // not through the main handler.
            callback.onError(url, StringDecryptor.decode(new byte[]{}, 75));
        }
    }

    /**
     * 统一处理失败回调（投递到主线程并清理状态）
     */
    public final void notifyFailure(String url, String err) {
        // Nothing is posted when no request for the URL is registered, so a second failure, or a
        // failure after delivery, reaches no one.
        if(callbacks.containsKey(url)){
        TaskScheduler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The set is looked up again inside the runnable because more callbacks may join
                // between posting and running; all those present at run time are notified.
                CopyOnWriteArraySet<ImageLoadCallback> loadCallbacksMap = callbacks.get(url);
                    if (loadCallbacksMap != null && loadCallbacksMap.size() > 0) {
                        for (ImageLoadCallback loadCallback : loadCallbacksMap) {
                            loadCallback.onError(url, err);
                        }
                        loadCallbacksMap.clear();
                    }
                    // Removing the entry after notifying lets the next load for this URL start a
                    // new request instead of joining a finished one.
                    removeCallbacks(url);
                }
            });}
    }

    /**
     * 投递成功回调至所有订阅者（主线程），并回收底图
     */
    public final void deliverBitmap(String url, Bitmap bitmap) {
        // With no registered entry nothing is posted, and the bitmap is neither delivered nor
        // recycled.
        if(callbacks.containsKey(url)){
            TaskScheduler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                CopyOnWriteArraySet<ImageLoadCallback> loadCallbacksMap = callbacks.get(url);
                    if (loadCallbacksMap != null && loadCallbacksMap.size() > 0) {
                        for (ImageLoadCallback loadCallback : loadCallbacksMap) {
                            try {
                                // 每个订阅者拿到独立的 RGB_565 副本
                                Bitmap storeBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                                // copy() returns null when the copy cannot be made, and RGB_565
                                // has no alpha channel, so transparent images reach subscribers
                                // without transparency.
                                if (storeBitmap != null) {
                                    loadCallback.onSuccess(url, storeBitmap);
                                } else {
                                    loadCallback.onError(url, StringDecryptor.decode(new byte[]{}, 183));
                                }
                            } catch (Exception e) {
                                // A throwing copy or onSuccess is reported to that subscriber
                                // only, and the loop goes on to the rest.
                                loadCallback.onError(url, StringDecryptor.decryptString(new byte[]{}, 164));
                            }
                        }
                        loadCallbacksMap.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // Every subscriber got a copy above, so the shared source is freed
                            // here; it is recycled only when the set had at least one entry.
                            bitmap.recycle();
                        }
                    }

                    removeCallbacks(url);
                }
            });
        }
    }

    /**
     * 判断是否已缓存（存在路径与可解码文件）
     */
    public final boolean isCached(String url) {
        boolean exists = false;
        // Requires both a cached path and a file that fully decodes; the decoded bitmap is thrown
        // away, so each check costs a full decode. An entry evicted from the 500-entry LruCache
        // counts as not cached even if its file remains.
        if (pathCache.get(url) != null && BitmapFactory.decodeFile(pathCache.get(url)) != null) {
            exists = true;
        }
        return exists;
    }

    /**
     * 移除网络回调集合缓存
     */
    public final void removeCallbacks(String url) {
        callbacks.remove(url);
    }

    /**
     * 判断 URL 是否包含需要编码的特殊字符
     */
    public boolean needsEncoding(String url) {
        // The pattern is compiled on each call, and find() matches anywhere in the string, so one
        // matching character is enough to encode the whole tail.
        Pattern pattern = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 53));
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * 加载核心逻辑：
     * <ul>
     *   <li>命中缓存：直接走文件加载任务</li>
     *   <li>同一 URL 存在进行中的请求：复用并增加回调</li>
     *   <li>否则发起网络请求并挂载回调</li>
     * </ul>
     */
    public void loadBitmap(Context context, String url, ImageLoadCallback callback) {
        // Order matters: a cached file wins over an in-flight request, and only URLs with neither
        // start a new call.
        if (isCached(url)) {
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 106), StringDecryptor.decryptString(new byte[]{}, 248) + url);
            loadFile(url, callback);
        } else if (callbacks.containsKey(url)) {
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 233), StringDecryptor.decode(new byte[]{}, 217) + url);
            CopyOnWriteArraySet<ImageLoadCallback> loadCallbacksMap = callbacks.get(url);
            if (loadCallbacksMap == null) {
                loadCallbacksMap = new CopyOnWriteArraySet<>();
            }
            // Joins the in-flight request. In a CopyOnWriteArraySet the same callback object added
            // twice is notified once, and iteration inside a posted runnable does not clash with
            // this add.
            loadCallbacksMap.add(callback);
        } else {
            try {
                String viewUrl = url;
                // lastIndexOf returns -1 when the separator is absent, making pos 0 and leaving
                // the URL unchanged; otherwise pos is the index just after the last separator.
                int pos = url.lastIndexOf(StringDecryptor.decode(new byte[]{}, 161)) + 1;
                if (pos > 0)
                {
                    // startStr keeps the separator itself: for a separator at index 20, startStr
                    // is characters 0 to 20 and endStr starts at 21, and only endStr may be
                    // encoded.
                    String startStr = url.substring(0, pos);
                    String endStr = url.substring(pos);
                    if (needsEncoding(endStr)) {
                        endStr = URLEncoder.encode(endStr, StringDecryptor.decode(new byte[]{}, 101));
                    }
                    viewUrl = startStr + endStr;
                }
                // Only the request uses the encoded viewUrl; the callbacks map, pathCache and file
                // name are all keyed by the caller's original url.
                Request request = new Request.Builder().get().url(viewUrl).build();
                LogUtils.info(StringDecryptor.decode(new byte[]{}, 111), StringDecryptor.decode(new byte[]{}, 9) + url);
                LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 172), StringDecryptor.decode(new byte[]{}, 237) + viewUrl);
                CopyOnWriteArraySet<ImageLoadCallback> loadCallbacksMap = new CopyOnWriteArraySet<>();
                loadCallbacksMap.add(callback);
                // The set is registered before enqueue so that the response callback, which may
                // run at once on another thread, finds subscribers to notify, and so that
                // concurrent loads of the same URL join it.
                callbacks.put(url, loadCallbacksMap);
                client.newCall(request).enqueue(buildResponseCallback(url, context));
            } catch (Throwable err) {
                // Exceptions from encoding or building the request go through notifyFailure, which
                // acts only if the URL's set is already registered.
                notifyFailure(url, StringDecryptor.decode(new byte[]{}, 154) + err.getMessage());
            }
        }
    }

    /**
     * 解码字节数组为 Bitmap（ARGB_8888），不做缩放
     *
     * @param data 原始字节
     * @return 解码后的 Bitmap，解码失败时可能为 null
     */
    public static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream inputStream = new ByteArrayInputStream(data);
        // The decoded bitmap is wrapped in a SoftReference and read back at once; a null from
        // decodeStream for unreadable data comes back as null.
        SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(BitmapFactory.decodeStream(inputStream, null, options));
        try {
            inputStream.close();
        } catch (IOException err) {
            err.printStackTrace();
        }
        return softReference.get();
    }

    /**
     * 计算 inSampleSize（含 8 的粗粒度对齐优化）
     *
     * @param options   解码选项（需包含宽/高）
     * @param minSideLength  期望最小边长（-1 表示不限制）
     * @param maxNumOfPixels 期望最大像素数（-1 表示不限制）
     * @return 需要的 inSampleSize
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Sizes up to 8 are rounded up to a power of two, so 3 becomes 4 and 5 becomes 8. Larger
        // sizes are rounded up to a multiple of 8, so 11 gives (11 + 7) / 8 * 8 = 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 计算基础 inSampleSize（向下取整）与上限限制
     *
     * @param options        解码选项
     * @param minSideLength  最小边长约束
     * @param maxNumOfPixels 最大像素数约束
     * @return 计算得到的 inSampleSize
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double width = (double) options.outWidth;
        double height = (double) options.outHeight;

        // lowerBound is the smallest factor that brings width * height under maxNumOfPixels: 2000
        // x 1500 with 65,536 gives ceil(sqrt(45.8)) = 7. upperBound is 128 without a side limit,
        // otherwise the largest factor that keeps both sides at least minSideLength.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));

        // When the pixel cap needs more than the side limit allows, the pixel cap wins. With both
        // limits off, lowerBound 1 and upperBound 128 pass this test and the result is 1.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 压缩策略：
     * <ul>
     *   <li>无透明通道：JPEG，从传入质量起每次降 5，最低到 5</li>
     *   <li>有透明通道：PNG，使用传入质量</li>
     *   <li>若仍超阈值：按体积降采样，重新解码并转 RGB_565 再压缩</li>
     *   <li>最后将压缩数据持久化到磁盘</li>
     * </ul>
     *
     * @return 最终用于回调的 Bitmap（若降采样，为新解码对象）
     */
    public final Bitmap compressAndStore(Context context, int compressPercent, String url, Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // options here is the JPEG or PNG quality, not decode options; the one call in this
            // class passes 90.
            int options = compressPercent;
            if (!bitmap.hasAlpha()) {
                LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 83), StringDecryptor.decode(new byte[]{}, 235));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // baos starts empty, so the first pass runs only through options == 90. Each pass
                // re-encodes from the source at the current quality and then lowers it by 5. It
                // stops once the output is at most 80 KB or quality reaches 5, so from 90 the last
                // quality tried is 10.
                while (baos.toByteArray().length > 80 * 1024 && options > 5 || options == 90) {
                    baos.reset();
                    bitmap.compress(format, options, baos);
                    options -= 5;
                }
            } else {
                LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 150), StringDecryptor.decode(new byte[]{}, 82));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG is lossless and ignores the quality value, so only the downsampling below
                // can shrink this output.
                bitmap.compress(format, options, baos);

                if (baos.toByteArray().length > 80 * 1024) {
                    LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 194), StringDecryptor.decryptString(new byte[]{}, 181) + formatSize(baos.toByteArray().length));
                    BitmapFactory.Options realOptions;
                    realOptions = new BitmapFactory.Options();
                    realOptions.inJustDecodeBounds = true;
                    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(bais, null, realOptions);
                    // Targets about 64 * 1024 pixels: an 800 x 800 image gives ceil(sqrt(640,000 /
                    // 65,536)) = ceil(3.13) = 4, decoding at 200 x 200.
                    realOptions.inSampleSize = computeInSampleSize(realOptions, -1, 64 * 1024);
                    realOptions.inJustDecodeBounds = false;
                    // 降采样时使用 RGB_565 降低内存
                    realOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    bais = new ByteArrayInputStream(baos.toByteArray());
                    // The RGB_565 decode drops the alpha channel, yet the result is still encoded
                    // as PNG; its size is not checked again after this single step.
                    bitmap = BitmapFactory.decodeStream(bais, null, realOptions);
                    baos.reset();
                    bitmap.compress(format, options, baos);
                }
            }

            // Whatever baos holds after either branch is what reaches disk and pathCache.
            saveToDisk(context, url, baos.toByteArray());
            baos.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将字节数据持久化到应用私有目录，并更新路径缓存
     *
     * @param context 上下文
     * @param url     图片 URL（用于生成文件名）
     * @param data    待写入的字节数据
     */
    public final void saveToDisk(Context context, String url, byte[] data) {
        // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory if needed and returns the
        // same path for each call with this name.
        File dir = context.getDir(StringDecryptor.decode(new byte[]{}, 48), 0);
        // This runs on every save and deletes existing files whenever pathCache is empty, so the
        // first save while the cache is empty clears files written before.
        ensureDirectory(dir);
        try {
            // The name comes from the url alone, so saving the same URL again overwrites the same
            // file, which FileOutputStream truncates first.
            String fileName = DigestUtil.digestHex(url);
            File outputFile = new File(dir.getAbsolutePath(), fileName);
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 249), StringDecryptor.decode(new byte[]{}, 247) + outputFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(outputFile);
            fos.write(data);
            // 写入后调用flush，确保数据写入磁盘
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 101), StringDecryptor.decryptString(new byte[]{}, 2) + formatSize(outputFile.length()));
            fos.flush();
            fos.close();
            // The path is recorded only after write and close succeed; on IOException, pathCache
            // keeps its previous value for this URL and the failure is only logged.
            pathCache.put(url, outputFile.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 169), StringDecryptor.decode(new byte[]{}, 121) + e.getMessage());
        }
    }

    /**
     * 确保磁盘缓存目录存在；目录已存在且路径缓存为空时，清空目录中的残留文件
     *
     * @param dir 缓存目录
     */
    public final void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // An empty pathCache means no file here can be found through the cache, so such files
            // are deleted rather than kept.
            if (pathCache.size() == 0) {
                // 清理残留缓存
                File[] files = dir.listFiles();
                // listFiles returns null on an I/O error, which skips the cleanup.
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }

    }

    /**
     * 格式化字节大小为人类可读字符串（分级单位）
     *
     * @param size 字节大小
     * @return 格式化后的大小字符串
     */
    public static String formatSize(long size) {
        DecimalFormat dffsa = new DecimalFormat(StringDecryptor.decode(new byte[]{}, 221));
        String result = StringDecryptor.decryptString(new byte[]{}, 87);
        // Zero returns the initial string unchanged; negative sizes fall into the next branch
        // since they are below 1024.
        if (size == 0){
          return result;
        }
        else if (size < 1024) {
            result = dffsa.format((double) size) + StringDecryptor.decode(new byte[]{}, 132);
            return result;
        } else if (size < 1024 * 1024) {
            // Each branch divides by its unit as a double before formatting: 1536 bytes becomes
            // 1536 / 1024.0 = 1.5 here, and then the unit suffix is appended.
            result = dffsa.format(size / 1024.0d) + StringDecryptor.decode(new byte[]{}, 159);
            return result;
        } else if (size < 1024 * 1024 * 1024) {
            // 1024 * 1024 * 1024 is 1,073,741,824, which still fits in an int, and size is a long,
            // so this comparison does not overflow.
            result = dffsa.format(size / (1024 * 1024.0d)) + StringDecryptor.decode(new byte[]{}, 240);
            return result;
        } else {
            result = dffsa.format(size / (1024 * 1024 * 1024.0d)) + StringDecryptor.decryptString(new byte[]{}, 179);
            return result;
        }
    }

}
