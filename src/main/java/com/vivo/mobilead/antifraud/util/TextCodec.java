/*
 * Provides null and blank checks, random ids and a reversible hex codec in which each byte of the
 * text is bitwise-inverted and written as two hex digits. decode undoes encodeInverted by parsing
 * hex pairs and inverting again, both using the platform default charset.
 */
package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.core.codec.StringDecryptor;

public final class TextCodec {
    private static String trimOrNull(String s) {
        return s == null ? null : s.trim();
    }

    /**
     * True for null, empty or whitespace-only text, since trim strips characters up to U+0020.
     */
    private static boolean isBlank(String s) {
        return isEmpty(trimOrNull(s));
    }

    // hex of the bitwise-inverted bytes
    private static String encodeInverted(String plainText) {
        // For "a", byte 0x61 inverts to 0x9E and is written as 9e.
        byte[] inverted = invertBytes(plainText.getBytes());
        StringBuilder sb = new StringBuilder(inverted.length << 1);
        for (byte b : inverted) {
            int n = b & 0xFF;
            // Integer.toString yields one digit below 0x10, so this prefix keeps every byte at two
            // characters.
            if (n < 0x10) {
                sb.append(StringDecryptor.appKey(new byte[]{39}, 23));
            }
            sb.append(Integer.toString(n, 0x10));
        }
        return sb.toString();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String generateRequestId() {
        return String.format(Locale.CHINA, StringDecryptor.decryptString(new byte[]{}, 107),
                System.currentTimeMillis(), new Random().nextInt(100000));
    }

    /**
     * "9e" parses to 0x9E and inverts back to 0x61, "a".
     */
    public static String decode(String encodedHex) {
        byte[] raw = hexToBytes(encodedHex);
        return new String(invertBytes(raw));
    }

    private static String randomLowercase(int length) {
        // A negative length throws NegativeArraySizeException here.
        char[] arr = new char[length];
        Random random = new Random();
        for (int i = 0; i < length; ++i) {
            arr[i] = (char) ('a' + random.nextInt(26));
        }
        return new String(arr);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (byte b : bytes) {
            int n = b & 0xFF;
            if (n < 0x10) {
                sb.append(StringDecryptor.appKey(new byte[]{96}, 80));
            }
            sb.append(Integer.toString(n, 0x10));
        }
        return sb.toString();
    }

    private static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean textEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    private static byte[] invertBytes(byte[] input) {
        byte[] result = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            // Inversion is its own inverse, so one routine serves both directions.
            result[i] = (byte) (~input[i]);
        }
        return result;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    private static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.getBytes().length / 2];
        // Input needs even length: an odd one throws on its last character, and a non-hex pair
        // throws NumberFormatException.
        for (int i = 0; i < hex.getBytes().length; i += 2) {
            String sbyte = new String(hex.getBytes(), i, 2);
            result[i / 2] = (byte) Integer.parseInt(sbyte, 16);
        }
        return result;
    }
}
