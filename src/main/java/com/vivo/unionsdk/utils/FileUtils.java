/*
 * Stream, delete and hashing helpers that report failure through their return value instead of
 * throwing: copyToFile returns false, digest returns null, and errors on close are ignored.
 * copyToFile and digest close their streams in finally through closeQuietly.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** File helpers. */
public class FileUtils {
    public static void closeQuietly(Closeable closeable) {
        try {
            // Null is accepted, so finally blocks can pass streams that were never opened.
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    /** Copies the stream into the file (appending or not) and closes the stream. */
    public static boolean copyToFile(InputStream in, File file, boolean append) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            // Missing parent directories are created; if mkdirs fails, the FileOutputStream
            // constructor throws and the copy returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, append);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copy failed " + file, e);
            return false;
        } finally {
            // Both streams are closed whatever the outcome, so the caller must not use the input
            // stream after this call.
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for a plain file, so the recursion stops there; children go first
        // because File.delete removes only empty directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result of delete is not checked, so a file that cannot be removed is left in place
        // without notice.
        file.delete();
    }

    /** Hex digest of the file with the given algorithm, or null when it can't be made. */
    public static String digest(File file, String algorithm) {
        FileInputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // The mask turns a negative byte into 0..255, for example -1 into 255, which
                // prints as ff, so each byte gives exactly two lowercase hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unknown algorithm, a missing file and a read error all give null.
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
