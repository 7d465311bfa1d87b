/*
 * Caches downloaded content on disk in three size-bounded DiskLruCache stores for images, files
 * and temporary data, plus a directory of unpacked archives indexed by an in-memory LruCache.
 * Callers take the single instance and call init with a Context to open the stores. They then
 * write a stream under a URL and later look it up by the same URL. Each method here that reads or
 * writes an entry first turns the URL into a hex digest key with hashKey, so one URL always maps
 * to one entry. The read methods open a snapshot, decode or copy its first value, and close stream
 * and snapshot on their exit paths, rethrowing Errors after cleanup.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.AdCallback;
import com.vivo.mobilead.util.CallbackTask;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.core.codec.StringDecryptor;

public class CacheManager {

    /**
     * Lazy holder: the JVM creates the instance the first time this nested class is initialised,
     * on the first getInstance call. Class initialisation makes that creation thread safe without
     * locking.
     */
    public static class InstanceHolder{
        private static final CacheManager instance = new CacheManager();

        public static CacheManager getInstance() {
            return instance;
        }
    }

    public static CacheManager getInstance(){
        return  InstanceHolder.getInstance();
    }

    private static final String TAG = StringDecryptor.appKey(new byte[]{}, 12);

    /**
     * Image store, opened by init with a 20 MB limit; stays null if its directory cannot be
     * created or opening fails, which is why the readers check it for null.
     */
    private DiskLruCache bitmapCache;

    /**
     * General file store, 10 MB limit, queried through hasCache and getFileCachePath.
     */
    private DiskLruCache fileCache;

    /**
     * Temporary store, 10 MB limit, queried through hasTempCache and getTempCachePath.
     */
    private DiskLruCache tempCache;

    /**
     * Maps a hashed key to the absolute path of an unpacked entry inside cacheDir. Its limit of 50
     * is a count of entries, because the default LruCache size of an entry is 1.
     */
    private LruCache<String, String> memoryCache;

    /**
     * Directory that holds the unpacked archives; set together with memoryCache by the fourth
     * openCache call.
     */
    private File cacheDir;


    /**
     * Static accessor so the anonymous LruCache built in openCache can log under the same tag.
     */
    public static String getTag() {
        return TAG;
    }

    private CacheManager(){
    }


    /**
     * Must run before any save or lookup. Each call opens one store by its numeric id and is
     * independent, so a failure in one leaves only that field null. The fourth call gets a max
     * size of 50, which becomes an entry count for memoryCache rather than bytes.
     */
    public void init(Context context){
        openCache(1, context, StringDecryptor.appKey(new byte[]{}, 197), 1, 1, 20 * 1024 * 1024);
        openCache(2, context, StringDecryptor.appKey(new byte[]{}, 146), 1, 1, 10 * 1024 * 1024);
        openCache(3, context, StringDecryptor.decryptString(new byte[]{}, 119), 1, 1, 10 * 1024 * 1024);
        openCache(4, context, StringDecryptor.appKey(new byte[]{}, 138), 1, 1, 50);
    }

    /**
     * Each save delegates to writeStream with the matching store and returns false if that store
     * was never opened.
     */
    public boolean saveToTempCache(String url, InputStream in){
        return writeStream(tempCache, url, in);
    }

    public boolean saveToBitmapCache(String url, InputStream in){
        return writeStream(bitmapCache, url, in);
    }

    public boolean saveToFileCache(String url, InputStream in){
        return writeStream(fileCache, url, in);
    }

    /**
     * Unpacks an archive stream into cacheDir under the hashed URL and records the path in
     * memoryCache. On a memory hit it returns true at once without reading the stream, so the
     * caller still owns the unread stream.
     */
    public boolean saveToCacheDir(String url, InputStream in){
        try {
            String key = hashKey(url);
            String cachedZipPath = memoryCache.get(key);
            if(!TextUtils.isEmpty(cachedZipPath)){
                return true;
            }

            // The entry path is cacheDir plus separator plus the hex key, the same layout
            // getCachedPath probes on a memory miss.
            String zipPath = cacheDir.getAbsolutePath() + File.separator + key;

            // Only a successful unzip is recorded. Any exception leaves memoryCache unchanged and
            // ends in the shared false return.
            boolean isUnzip = FileUtils2.unzip(zipPath, in);
            if(isUnzip){
                memoryCache.put(key, zipPath);
                return true;
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns the File behind value index 0 of the image entry without opening a snapshot.
     * Exceptions are logged and turn into null.
     */
    public File getCacheFile(String url){
        try {
            String key = hashKey(url);
            return bitmapCache.getFile(key, 0);
        } catch (Exception e) {
            LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 153) + e.getMessage());
        } finally {
            DiskLruCache.closeSnapshot(null);
        }
        return null;
    }

    /**
     * Copies the whole image entry for the URL into a byte array. Any exception along the way is
     * logged and null is returned; Errors are rethrown after cleanup.
     */
    public byte[] getBytes(String url){
        DiskLruCache.Snapshot snapShot = null;
        InputStream is = null;
        ByteArrayOutputStream out = null;

        try {
            String key = hashKey(url);
            snapShot = bitmapCache.get(key);
            is = snapShot.getInputStream(0);
            byte[] bytes = null;
            if(is != null) {
                out = new ByteArrayOutputStream();
                // The buffer is sized to the stored length, floored at 1 so a zero-length entry
                // still gets a valid buffer. For example, a 4096-byte entry is usually read in one
                // pass, while the loop below still handles short reads.
                byte[] buffer = new byte[Math.max(1, (int) snapShot.getLength(0))];
                is.mark(buffer.length);
                int readBytes = -1;
                while((readBytes = is.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, readBytes);
                }
                out.flush();
                bytes = out.toByteArray();
            }
            // On success the snapshot is closed before the two streams, and each close is wrapped
            // separately so one failure does not stop the other close.
            DiskLruCache.closeSnapshot(snapShot);
            try {
                if(out != null){
                    out.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 2) + e.getMessage());
            }
            try {
                if(is != null){
                    is.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 179) + e.getMessage());
            }
            return bytes;
        } catch (Exception e) {
            LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 227) + e.getMessage());
            DiskLruCache.closeSnapshot(snapShot);
            try {
                if(out != null){
                    out.close();
                }
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 50) + e1.getMessage());
            }
            try {
                if(is != null){
                    is.close();
                }
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 13) + e1.getMessage());
            }
        } catch (Error err) {
            DiskLruCache.closeSnapshot(snapShot);
            try {
                if(out != null){
                    out.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 78) + e.getMessage());
            }
            try {
                if(is != null){
                    is.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 122) + e.getMessage());
            }
            throw err;
        }
        return null;
    }

    /**
     * The cacheName values 1 to 4 select which field to set; any other value only creates the
     * directory. The cachePath string is appended directly to the app cache directory path, with
     * no separator added here.
     */
    private void openCache(int cacheName, Context context, String cachePath, int appVersion, int valueCount, long maxSize) {
        String cacheDirPath = context.getCacheDir().getAbsolutePath() + cachePath;
        File cacheFile = new File(cacheDirPath);
        if(!cacheFile.exists()){
            cacheFile.mkdir();
        }
        // If mkdir failed the directory still does not exist, so the method returns and the target
        // field stays null.
        if (!cacheFile.exists()) {
            return;
        }
        try {
            if(cacheName == 1){
                bitmapCache = DiskLruCache.open(cacheFile, appVersion, valueCount, maxSize);
            } else if(cacheName == 2){
                fileCache =  DiskLruCache.open(cacheFile, appVersion, valueCount, maxSize);
            } else if(cacheName == 3){
                tempCache =  DiskLruCache.open(cacheFile, appVersion, valueCount, maxSize);
            } else if(cacheName == 4){
                cacheDir = cacheFile;
                // Removal callback: evicted is true only when the entry limit pushes an entry out,
                // and then its file or folder is deleted in the background. Replacing a key
                // through put gives evicted false, so the old path is kept on disk.
                memoryCache = new LruCache<String, String>((int) maxSize){
                    @Override
                    public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                        LogUtil.warn(getTag(), key + StringDecryptor.appKey(new byte[]{}, 238) + oldValue + StringDecryptor.decryptString(new byte[]{}, 54) + newValue);
                        if (evicted) {
                            FileUtils2.deleteInBackground(oldValue);
                        }
                    }
                };
                // Seeds the index from entries already on disk, using the file name as key, which
                // matches the hex key used when they were saved. With more than 50 entries, each
                // extra put evicts the least recent one and deletes it from disk.
                File[] files = cacheFile.listFiles();
                for (File file : files) {
                    memoryCache.put(file.getName(), file.getAbsolutePath());
                }
            }


        } catch (IOException e) {
            LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 123) + e.getMessage());
        } catch (Exception e) {
            LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 147) + e.getMessage());
        }
    }

    /**
     * 获取图片宽高
     */
    public int[] getBitmapSize(String url){
        // Reads only the image header: with inJustDecodeBounds the decoder fills outWidth and
        // outHeight without allocating pixels. Returns null for an empty URL, an unopened store, a
        // miss or an exception.
        if(TextUtils.isEmpty(url)){
            return null;
        }

        if (bitmapCache == null) {
            LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 44));
            return null;
        }

        DiskLruCache.Snapshot snapShot = null;
        InputStream is = null;
        try {
            String key = hashKey(url);

            snapShot = bitmapCache.get(key);
            if (snapShot == null) {
                return null;
            }

            is = snapShot.getInputStream(0);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opts);

            // If the data cannot be decoded, BitmapFactory leaves the bounds at -1, so the result
            // can be {-1, -1} rather than null.
            int[] size = new int[]{opts.outWidth, opts.outHeight};
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 60) + e.getMessage());
            }

            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 255) + e.getMessage());
            }
            return size;
        } catch (Exception e) {
            LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 43) + e.getMessage());
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 125) + e1.getMessage());
            }

            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 103) + e1.getMessage());
            }
        } catch (Error err) {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 169) + e.getMessage());
            }

            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 152) + e.getMessage());
            }
            throw err;
        }

        return null;
    }

    /**
     * Reports the entry size as the available() count of a freshly opened stream on the image
     * entry. Returns -1 for an empty URL, an unopened store, a miss or any exception.
     */
    public int getFileSize(String url){
        if(TextUtils.isEmpty(url)){
            return -1;
        }

        DiskLruCache.Snapshot snapShot = null;
        InputStream is = null;
        try {
            DiskLruCache cache = bitmapCache;
            if(cache != null){
                String key = hashKey(url);

                snapShot = cache.get(key);
                if(snapShot != null){
                    is = snapShot.getInputStream(0);
                    if(is != null){
                        int available = is.available();
                        try {
                            // The stream and snapshot are closed before the value is returned, so
                            // the caller never holds open cache handles.
                            IoUtils.closeQuietly(is, snapShot);
                        } catch (Exception e) {
                            LogUtil.error(TAG, StringDecryptor.appKey(new byte[]{}, 217) + e.getMessage());
                        }
                        return available;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, StringDecryptor.appKey(new byte[]{}, 98) + e.getMessage());
            try {
                IoUtils.closeQuietly(is, snapShot);
            } catch (Exception e1) {
                LogUtil.error(TAG, StringDecryptor.appKey(new byte[]{}, 88) + e1.getMessage());
            }
            return -1;
        } catch (Error err) {
            try {
                IoUtils.closeQuietly(is, snapShot);
            } catch (Exception e) {
                LogUtil.error(TAG, StringDecryptor.decryptString(new byte[]{}, 157) + e.getMessage());
            }
            throw err;
        }

        try {
            IoUtils.closeQuietly(is, snapShot);
        } catch (Exception e) {
            LogUtil.error(TAG, StringDecryptor.decryptString(new byte[]{}, 229) + e.getMessage());
        }
        return -1;
    }

    /**
     * Tests for presence by opening a snapshot and closing it at once in the finally block. An
     * empty URL, a null store or an empty key all give false without touching the store.
     */
    public boolean hasEntry(DiskLruCache cache, String url){
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        if (cache == null) {
            LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 94));
            return false;
        }

        DiskLruCache.Snapshot snapShot = null;
        try {
            String key = hashKey(url);
            // Guards against hashKey returning an empty string, which it does for an empty URL.
            if(TextUtils.isEmpty(key)){
                return false;
            }

            snapShot = cache.get(key);
            if(snapShot != null) {
                return true;
            }
        } catch (IOException e) {
            LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 93) + e.getMessage());
        } catch (Exception e) {
            LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 134) + e.getMessage());
        } finally {
            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 169) + e.getMessage());
            }
        }
        return false;
    }

    /**
     * 判断界面图片是否有缓存
     */
    public boolean hasBitmap(String url){
        return hasEntry(bitmapCache, url);
    }

    /**
     * 过滤没有缓存的链接
     */
    public ArrayList<String> filterUncached(ArrayList<String> urls){
        // Returns the URLs that have no image entry, keeping their input order. A null or empty
        // input returns null rather than an empty list, so callers must check for null.
        ArrayList<String> needLoad = null;
        if(urls == null || urls.isEmpty()){
            return null;
        }
        needLoad = new ArrayList<String>();
        for(String url : urls){
            if(!hasBitmap(url)){
                needLoad.add(url);
            }
        }
        return needLoad;
    }

    public boolean hasTempCache(String url){
        return hasEntry(tempCache, url);
    }

    public boolean hasCache(String url){
        return hasEntry(fileCache, url);
    }

    /**
     * Builds the cache key as the lowercase hex of a message digest over the URL's bytes in the
     * platform default charset. If the digest cannot be created, the key falls back to the decimal
     * String.hashCode of the URL, for example "-1234", which is shorter and can collide.
     */
    public String hashKey(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decryptString(new byte[]{}, 141));
            digest.update(url.getBytes());
            cacheKey = bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(url.hashCode());
        } catch (Exception e) {
            cacheKey = String.valueOf(url.hashCode());
        }
        return cacheKey;
    }


    /**
     * Two hex characters per byte: masking with 0xFF turns a signed byte such as -1 into 255,
     * giving "ff", and a single-digit result such as 0x0A gives "a", padded to "0a".
     */
    private String bytesToHex(byte[] key){
        if(key == null){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < key.length; i++){
            String str = Integer.toHexString(key[i] & 0xFF);
            if(str.length() == 1){
                sb.append('0');
            }
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Copies the stream into value index 0 of a new edit on the given store, one byte at a time
     * through 8 KB buffers. Returns true only after commit succeeds.
     */
    public boolean writeStream(DiskLruCache cache, String url, InputStream in) {
        if (cache == null) {
            LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 229));
            return false;
        }
        String key = hashKey(url);
        DiskLruCache.Editor editor = null;
        BufferedOutputStream out = null;
        BufferedInputStream bin = null;
        boolean stat = false;
        try {
            editor = cache.edit(key);
            // When edit returns null nothing is written and the result stays false, but the store
            // is still flushed below.
            if (editor != null) {
                OutputStream os = editor.newOutputStream(0);
                out = new BufferedOutputStream(os, 8192);
                bin = new BufferedInputStream(in, 8192);
                int b;
                while ((b = bin.read()) != -1) {
                    out.write(b);
                }
                // Commit must come after the copy loop so a partial write is never published. On
                // an IOException the catch aborts the edit instead.
                editor.commit();
                stat = true;
            }
            // Flushes the store's bookkeeping after the edit so the new entry is recorded on disk.
            cache.flush();
            try {
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(bin);
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 175) + e.getMessage());
            }
        } catch (IOException e) {
            LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 124) + e.getMessage());
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 218) + e.getMessage());
            }
            try {
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(bin);
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 208) + e1.getMessage());
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 91) + e.getMessage());
            try {
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(bin);
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 26) + e1.getMessage());
            }
        } catch (Error err) {
            try {
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(bin);
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 191) + e.getMessage());
            }
            // Errors are rethrown after the streams are closed; the editor is not aborted on this
            // path.
            throw err;
        }
        return stat;
    }

    /**
     * 获取磁盘Bitmap实体
     */
    public Bitmap getBitmap(String url){
        // Decodes the full image at native size. Returns null for an empty URL, an unopened store,
        // a miss, undecodable data or an exception.
        if(TextUtils.isEmpty(url)){
            return null;
        }

        if (bitmapCache == null) {
            LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 26));
            return null;
        }

        DiskLruCache.Snapshot snapShot = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            String key = hashKey(url);
            snapShot = bitmapCache.get(key);

            if(snapShot != null) {
                is = snapShot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(is);
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 65) + e.getMessage());
            }
            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 73) + e.getMessage());
            }
            return bitmap;
        } catch (Exception e) {
            LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 136) + e.getMessage());
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 89) + e1.getMessage());
            }
            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 219) + e1.getMessage());
            }
        } catch (Error err) {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 156) + e.getMessage());
            }
            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 144) + e.getMessage());
            }
            throw err;
        }
        return bitmap;
    }


    /**
     * Like getBitmap but downsamples when sampleSize is above 1. For example, 4 decodes a 2000 by
     * 1000 image at about 500 by 250. Values of 1 or less use a plain decode.
     */
    public Bitmap decodeBitmap(String url, int sampleSize){
        if(TextUtils.isEmpty(url)){
            return null;
        }

        if (bitmapCache == null) {
            LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 200));
            return null;
        }

        DiskLruCache.Snapshot snapShot = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            String key = hashKey(url);
            snapShot = bitmapCache.get(key);

            if(snapShot != null) {
                if(sampleSize > 1){
                    is = snapShot.getInputStream(0);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(is, null, opts);
                }else{
                    is = snapShot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(is);
                }

            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 168) + e.getMessage());
            }


            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 7) + e.getMessage());
            }
            return bitmap;
        } catch (Exception e) {
            LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 140) + e.getMessage());
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 77) + e1.getMessage());
            }


            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 33) + e1.getMessage());
            }
        } catch (Error err) {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 167) + e.getMessage());
            }


            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 24) + e.getMessage());
            }
            throw err;
        }
        return bitmap;
    }

    /**
     * Looks up an unpacked entry: first in memoryCache, then on disk at cacheDir plus the hex key,
     * re-adding a disk hit to the index. Returns an empty string on a miss. This method has no
     * null check, so init must already have set memoryCache and cacheDir.
     */
    public String getCachedPath(String url){
        String key = hashKey(url);
        String path = memoryCache.get(key);
        if(!TextUtils.isEmpty(path)){
            return path;
        }

        String zipPath = cacheDir.getAbsolutePath() + File.separator + key;
        File cacheFile = new File(zipPath);
        if(cacheFile.exists()){
            String cachePath = cacheFile.getAbsolutePath();
            memoryCache.put(key, cachePath);
            return cachePath;
        }

        return "";
    }

    /**
     * 根据url获取缓存路径
     */
    public String getFileCachePath(Context context, String url){
        // Builds the path only when the file store holds an entry for the URL. The returned string
        // joins the app cache directory, runtime-built path pieces and the hex key, and is empty
        // otherwise.
        if(hasCache(url)){
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecryptor.appKey(new byte[]{}, 154) + StringDecryptor.decryptString(new byte[]{}, 43) + hashKey(url) + StringDecryptor.appKey(new byte[]{}, 198);
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 62) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * 根据url获取temp缓存路径
     */
    public String getTempCachePath(Context context, String url){
        // Same pattern as getFileCachePath, but gated on the temporary store and built from that
        // store's path pieces.
        if(hasTempCache(url)){
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecryptor.appKey(new byte[]{}, 110) + StringDecryptor.appKey(new byte[]{}, 83) + hashKey(url) + StringDecryptor.appKey(new byte[]{}, 133);
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 176) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Picks a downsampling factor from the stored image's bounds and a target size. A width or
     * height of 0 counts as 1 on that axis, and both being 0 returns 1 at once.
     */
    public int getSampleSize(String url, float width, float height){
        if(TextUtils.isEmpty(url) || (width == 0 && height == 0)){
            return 1;
        }
        if (bitmapCache == null) {
            LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 206));
            return 1;
        }

        DiskLruCache.Snapshot snapShot = null;
        InputStream is = null;
        int sampleSize = 1;
        try {
            String key = hashKey(url);

            snapShot = bitmapCache.get(key);
            if (snapShot != null){
                is = snapShot.getInputStream(0);

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, opts);
                // Each axis uses floor(image / target), and the smaller one wins. For example, a
                // 1000 by 500 image with a 300 by 200 target gives 3 and 2, so the result is 2.
                int sampleWidth = width == 0 ? 1 : (int) Math.floor(opts.outWidth/width);
                int sampleHeight = height == 0 ? 1 : (int) Math.floor(opts.outHeight/height);

                sampleSize =  Math.min(sampleWidth, sampleHeight);
                // A result of 0 or 1, as when the image is smaller than the target, falls through
                // to the final return of 1, so callers always get at least 1.
                if(sampleSize > 1){
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                        LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 90) + e.getMessage());
                    }

                    try {
                        if (snapShot != null) {
                            snapShot.close();
                        }
                    } catch (Exception e) {
                        LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 94) + e.getMessage());
                    }
                    return sampleSize;
                }
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 67) + e.getMessage());
            }

            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 17) + e.getMessage());
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 171) + e.getMessage());
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 16) + e1.getMessage());
            }

            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e1) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 197) + e1.getMessage());
            }
        } catch (Error err) {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.appKey(new byte[]{}, 80) + e.getMessage());
            }

            try {
                if (snapShot != null) {
                    snapShot.close();
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, StringDecryptor.decryptString(new byte[]{}, 252) + e.getMessage());
            }
            throw err;
        }
        return 1;
    }

    /**
     * The worker task is queued whether or not the arguments were valid, so the callback can be
     * invoked twice.
     */
    public void requestAsync(String url, int priority, AdCallback callback){
        // 参数无效时先回调空结果，任务仍会提交
        if(TextUtils.isEmpty(url) || bitmapCache == null) {
            if(callback != null){
                callback.onResult(url, null);
            }
        }
        CallbackTask task = new CallbackTask(url, priority, callback);
        ThreadUtils2.runOnWorker(task);
    }

    /**
     * Unlike requestAsync, this returns early after answering null. With a null callback, though,
     * the early return is skipped and the task is still queued.
     */
    public void requestBitmap(String url, int priority, AdCallback callback){
        if(TextUtils.isEmpty(url) || bitmapCache == null) {
            if(callback != null){
                callback.onResult(url, null);
                return;
            }
        }
        // Lookup and delivery happen inside CallbackTask on a worker thread, so this method
        // returns before any result is available.
        CallbackTask task = new CallbackTask(url, priority, callback);
        ThreadUtils2.runOnWorker(task);
    }




}
