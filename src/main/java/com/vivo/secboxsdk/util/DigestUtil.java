/*
 * Hashes byte arrays and files into uppercase hexadecimal text and pulls entries out of the class
 * loader's string form. digest and digestFile each look up a MessageDigest by a decoded algorithm
 * name, feed it data, and pass the result through toHex. When they catch a failure, they log it
 * through LogUtil and return an empty string instead of throwing.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.core.codec.StringDecryptor;

public class DigestUtil {
    /**
     * Finds a decoded marker in the loader's toString text and keeps everything from it onward. It
     * strips two decoded patterns, the second as a regex through replaceAll, then splits the rest.
     * Returns null when there is no class loader or the marker is absent.
     */
    public static String[] getClassLoaderPaths() {
        ClassLoader clazzLoader = DigestUtil.class.getClassLoader();
        if (clazzLoader == null) {
            return null;
        }
        String loaderString = clazzLoader.toString();
        int index = loaderString.indexOf(StringDecryptor.decode(new byte[0], 101));
        String[] strArr = null;
        if (index != -1) {
            strArr = loaderString.substring(index).replace(StringDecryptor.decrypt(new byte[0], 104), "").replaceAll(StringDecryptor.decrypt(new byte[0], 110), "").split(StringDecryptor.decrypt(new byte[0], 42));
        }
        return strArr;
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    /**
     * Masking with 255 reads each byte as unsigned, so (byte)-1 gives "ff" rather than a
     * sign-extended value. A one-digit result, such as "a" for 0x0A, gets a decoded string
     * appended before it. The whole string is uppercased at the end.
     */
    private static String toHex(byte[] data) {
        StringBuffer hexString = new StringBuffer();
        for (byte aData : data) {
            String hex = Integer.toHexString(aData & 255);
            if (hex.length() == 1) {
                hexString.append(StringDecryptor.decode(new byte[0], 113));
            }
            hexString.append(hex);
        }
        return hexString.toString().toUpperCase();
    }

    /**
     * Returns "" for anything that is not a regular file, including a missing path. A null file
     * throws before any handling.
     */
    public static String digestFile(File file) {
        if (!file.isFile()) {
            return "";
        }
        byte[] buffer = new byte[20480];
        FileInputStream in = null;
        MessageDigest digester = null;
        Exception failure = null;
        try {
            try {
                digester = MessageDigest.getInstance(StringDecryptor.decode(new byte[0], 20));
                in = new FileInputStream(file);
                int len;
                // Only the len bytes actually read are hashed, so a short final chunk adds no
                // stale data left in the buffer.
                while ((len = in.read(buffer)) != -1) {
                    digester.update(buffer, 0, len);
                }
            } catch (Exception e) {
                // Keeping the exception lets the code below close the stream and return "" instead
                // of a partial digest. in is still null if the digest lookup failed.
                failure = e;
                LogUtil.errorWithCause(StringDecryptor.decode(new byte[0], 252), new StringBuilder(StringDecryptor.decode(new byte[0], 227)).append(e.getMessage()).toString(), e);
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.errorWithCause(StringDecryptor.decrypt(new byte[0], 223), new StringBuilder(StringDecryptor.decode(new byte[0], 6)).append(e.getMessage()).toString(), e);
                }
            }
            throw th;
        }
        if (failure != null) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.errorWithCause(StringDecryptor.decode(new byte[0], 87), new StringBuilder(StringDecryptor.decode(new byte[0], 102)).append(e.getMessage()).toString(), e);
                }
            }
            return "";
        }
        // Reached only when the read loop finished, so in and digester are both set here.
        try {
            in.close();
        } catch (IOException e) {
            LogUtil.errorWithCause(StringDecryptor.decode(new byte[0], 191), new StringBuilder(StringDecryptor.decrypt(new byte[0], 186)).append(e.getMessage()).toString(), e);
        }
        return toHex(digester.digest());
    }

    /**
     * A null array makes update throw, and the general catch turns that into a logged empty
     * result.
     */
    public static String digest(byte[] data) {
        try {
            MessageDigest digester = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[0], 60));
            digester.update(data);
            return toHex(digester.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.errorWithCause(StringDecryptor.decrypt(new byte[0], 100), new StringBuilder(StringDecryptor.decode(new byte[0], 38)).append(e.getMessage()).toString(), e);
            return "";
        } catch (Exception e2) {
            LogUtil.errorWithCause(StringDecryptor.decode(new byte[0], 167), new StringBuilder(StringDecryptor.decode(new byte[0], 76)).append(e2.getMessage()).toString(), e2);
            return "";
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
