/*
 * Encrypts text into Base64 ciphertext and decrypts it back with javax.crypto, using a
 * caller-supplied IV and key that both directions turn into a key through toSecretKey. The
 * transformation and key algorithm names are decoded constants, read on each call.
 */
package com.vivo.httpdns.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.codec.StringDecryptor;

public class AesCipher {

    private static final String ALGO_KEY = null;
    private static final String ALGO_TRANSFORMATION = null;

    public static final String KEY_PLACEHOLDER_C = null;
    public static final String KEY_PLACEHOLDER_D = null;
    public static final String KEY_PLACEHOLDER_E = null;

    public static String decrypt(String content, String iv, String key) throws Exception{
        // Android's Base64.DEFAULT decoding accepts the line breaks that DEFAULT encoding puts
        // into encrypt's output.
        byte[] resultByte = Base64.decode(content, Base64.DEFAULT);
        // IV and key bytes use the platform default charset; init throws if either length does not
        // suit the cipher.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        SecretKey secretKey = toSecretKey(key);
        // A round trip only succeeds when this transformation matches the one in encrypt and the
        // same iv and key are passed.
        Cipher cipher = Cipher.getInstance(StringDecryptor.decode(new byte[]{}, 205));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        byte[] decryptBytes = cipher.doFinal(resultByte);
        return new String(decryptBytes);
    }

    public static String encrypt(String content, String iv, String key) throws Exception {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        SecretKey secretKey = toSecretKey(key);

        Cipher cipher = Cipher.getInstance(StringDecryptor.decode(new byte[]{}, 251));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        byte[] p = cipher.doFinal(content.getBytes());
        return Base64.encodeToString(p, Base64.DEFAULT);
    }

    public static SecretKey toSecretKey(String key) throws NoSuchAlgorithmException {
        return new SecretKeySpec(key.getBytes(), StringDecryptor.decode(new byte[]{}, 143));
    }
}
