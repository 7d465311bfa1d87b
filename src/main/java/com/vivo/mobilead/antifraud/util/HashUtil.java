/*
 * Static helpers that turn bytes into text: MD5 digests and gzip output as lowercase hex, and
 * Base64 without line breaks. Also a permission check and a file reader, which report failure as
 * false or an empty string instead of throwing.
 */
package com.vivo.mobilead.antifraud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.data.ReportData;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

/** Hashing, packing and file helpers of the anti-fraud module. */
public final class HashUtil {
    private HashUtil() {
    }

    /**
     * Returns the report's own JSONObject, not a copy.
     */
    public static Object serialize(ReportData data) {
        return data.toJson();
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Hex of the gzip-packed bytes. */
    public static String toHex(byte[] data) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The gzip stream must close before toByteArray, because closing writes the trailer; read
        // any earlier, the bytes would end mid-stream.
        try (GZIPOutputStream gz = new GZIPOutputStream(buf)) {
            gz.write(data);
        }
        return hex(buf.toByteArray());
    }

    /** Hex of the MD5 digest of the bytes. */
    public static String hashBytes(byte[] data) throws IOException {
        try {
            // The 16-byte digest gives a 32-character hex string.
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public static String hashString(String text) {
        try {
            return hashBytes(text.getBytes("UTF-8"));
        } catch (IOException e) {
            // This also covers a missing MD5 algorithm, since hashBytes wraps that in an
            // IOException.
            return "";
        }
    }

    /** Whether the app holds the given permission. */
    public static boolean isEnabled(String permission) {
        Context context = ContextHolder.context;
        try {
            // Returns false both when there is no context and when the check throws.
            return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static String readFile(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // The loop stops at end of stream (-1). A read that fails partway returns "" and loses
            // the part already read.
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            return buf.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes the high nibble, then the low one. The mask keeps negative bytes in range, so
            // byte -1 (0xFF) gives 15 and 15, written "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
