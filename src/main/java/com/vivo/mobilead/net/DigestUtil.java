/*
 * Hashes a string with a MessageDigest whose algorithm name is decoded at runtime and returns the
 * digest as lowercase hex text, two characters per digest byte.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.core.codec.StringDecryptor;

public class DigestUtil {

    public static final String digestToHex(String src) throws NoSuchAlgorithmException {
        char[] hexArray = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46 };
        try {
            // getBytes without an argument uses the platform default charset, so the same text can
            // hash differently on platforms with different defaults.
            byte[] bytes = src.getBytes();
            MessageDigest instance = MessageDigest.getInstance(StringDecryptor.decode(new byte[]{-35, -103, -84}, 144));
            instance.update(bytes);
            byte[] digest = instance.digest();
            int length = digest.length;
            char[] hexChars = new char[length * 2];
            int i = 0;
            int index = 0;
            // Each digest byte fills two slots, high nibble first, through the 16-entry table;
            // index advances by two per byte.
            while (i < length) {
                byte byteVal = digest[i];
                int i2 = index + 1;
                hexChars[index] = hexArray[(byteVal >>> 4) & 0x0F];
                index = i2 + 1;
                hexChars[i2] = hexArray[byteVal & 0x0F];
                i++;
            }
            return new String(hexChars).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
