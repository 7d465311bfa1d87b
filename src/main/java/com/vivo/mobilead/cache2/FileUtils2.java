/*
 * Extracts a zip stream into a directory and deletes file trees, either inline or on a worker
 * thread. unzip creates the target with mkdirs, checks each entry's canonical path against the
 * target, then writes files through createFile and closeQuietly, logging any failure and reporting
 * it as false. deleteInBackground queues deleteRecursively on ThreadUtils2 under a lock on the
 * class, so deletions started through it run one at a time.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core.codec.StringDecryptor;

public class FileUtils2 {


    /**
     * Returns true only after every entry has been written; a rejected entry or any exception
     * returns false and leaves files already extracted in place. Closing the ZipInputStream in
     * finally also closes in.
     */
    public static boolean unzip(String unzipFileTargetDirectory, InputStream in) {
        int bufferLength = 1024 * 20;
        OutputStream out = null;
        ZipInputStream zis = null;
        File target = new File(unzipFileTargetDirectory);
        try {
            if (!target.exists()) {
                mkdirs(target);
            }
            // Each entry path is formed by plain string concatenation onto this prefix, so the
            // canonical-path check below is what confines entries to the target.
            String baseDir = target.getAbsolutePath() + StringDecryptor.decode(new byte[]{}, 233);

            // The Charset constructor of ZipInputStream exists only from API 24; older devices use
            // the single-argument constructor, which decodes entry names as UTF-8.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Charset charset = Charset.forName(StringDecryptor.decode(new byte[]{}, 215));
                zis = new ZipInputStream(in, charset);
            } else {
                zis = new ZipInputStream(in);
            }
            byte[] buffer = new byte[bufferLength];

            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(baseDir + entry.getName());
                // An entry whose name contains this string stops the whole extraction, not just
                // that entry.
                if (entry.getName().contains(StringDecryptor.decrypt(new byte[]{}, 243))) {
                    return false;
                }
                String entryPath = file.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // Rejects entries whose canonical path escapes the target: with target /data/x, an
                // entry resolving to /data/y fails both tests, and the trailing separator stops a
                // sibling such as /data/xy from passing startsWith.
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                    // 条目路径不能跳出目标目录
                    return false;
                }
                if (entry.isDirectory()) {
                    mkdirs(file);
                    continue;
                }
                // Any existing file is removed first so createFile can make a fresh one; a failed
                // delete is ignored, and FileOutputStream then truncates the old file anyway.
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                }
                createFile(file);
                out = new FileOutputStream(file);

                // 读到 0 字节时再读一次，仍为 0 则视为出错
                int length = zis.read(buffer, 0, bufferLength / 5);
                if (length == 0) {
                    length = zis.read(buffer, 0, bufferLength / 5);
                }
                // Reads at most bufferLength / 5 = 4096 bytes per call, so only the first fifth of
                // the 20480-byte buffer is used; -1 marks the end of the current entry and ends
                // the loop.
                while (length >= 0) {
                    if (length == 0) {
                        closeQuietly(out);
                        // The outer catch handles this, so the entry stays partly written and
                        // unzip returns false.
                        throw new IOException(StringDecryptor.decode(new byte[]{}, 108));
                    } else {
                        out.write(buffer, 0, length);
                        length = zis.read(buffer, 0, bufferLength / 5);
                        if (length == 0) {
                            length = zis.read(buffer, 0, bufferLength / 5);
                        }
                    }
                }
                closeQuietly(out);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(StringDecryptor.decrypt(new byte[]{}, 58), e.getMessage());
            return false;
        } finally {
            // Flush and close failures are swallowed so they cannot replace the result already
            // being returned.
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception e) {
                }
                closeQuietly(out);
            }

            if (zis != null) {
                closeQuietly(zis);
            }
        }
    }

    /**
     * Deletes depth first, children before their parent, because File.delete fails on a non-empty
     * directory; null or missing paths are ignored and delete results are not checked, so a
     * failure can leave part of the tree.
     */
    public static void deleteRecursively(File file) {
        if (null != file && file.exists()) {
            if (file.isDirectory()) {
                // listFiles returns null when the directory cannot be listed; then only the delete
                // of the directory itself is tried.
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    File[] fileArray = files;
                    int childCount = files.length;
                    for (int i = 0; i < childCount; ++i) {
                        deleteRecursively(fileArray[i]);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Walks up from file to its first existing ancestor, pushing each missing level, then pops and
     * creates them top-down: for existing /a and requested /a/b/c it makes /a/b, then /a/b/c.
     * Returns true when nothing was missing.
     */
    private static boolean mkdirs(File file) {
        boolean flag = false;
        try {
            Stack stack = new Stack();
            while (null != file && !file.exists()) {
                stack.push(file);
                file = file.getParentFile();
            }
            flag = true;
            while (stack.size() > 0) {
                File file1 = (File) stack.pop();
                // After the first mkdir failure, flag stays false and the short-circuit skips
                // mkdir for every deeper level still on the stack.
                if (!flag || false == file1.mkdir()) {
                    flag = false;
                } else {
                    flag = true;
                }
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Swallows every Throwable from close, errors included.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns at once; a null or empty path is skipped, and any Throwable from the deletion is
     * logged rather than propagated.
     */
    public static void deleteInBackground(final String path) {
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        // Only deletions made through this method take this lock; direct calls to
                        // deleteRecursively do not.
                        synchronized (FileUtils2.class) {
                            FileUtils2.deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable t) {
                    String tips = t.getMessage();
                    LogUtil.e(StringDecryptor.decode(new byte[]{}, 65), tips);
                }
            }
        });
    }

    /**
     * Creates missing parents first without checking whether that worked; if they are still
     * missing, createNewFile throws IOException, which is passed on. Returns false when the file
     * already exists.
     */
    private static boolean createFile(File file) throws IOException {
        File directory = file.getParentFile();
        if (directory != null && !directory.exists()) {
            mkdirs(directory);
        }

        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }

}
