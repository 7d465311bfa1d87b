/*
 * Symmetric encryption helpers in which padKey turns a string key into exactly 16 bytes, used as
 * both the key and the IV of a Cipher whose algorithm and transformation names come from
 * StringDecryptor. encrypt and decrypt return null on any Throwable, and the Base64 wrappers turn
 * that null into an empty string. The shared charset encodes both keys and plaintext.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.codec.StringDecryptor;

public class AesUtils
{
    /**
     * Used by padKey and encrypt, so keys and plaintext share one encoding; decryptFromBase64
     * builds its result with the platform default charset instead.
     */
    public static Charset charset = Charset.forName(StringDecryptor.decodeString(new byte[]{}, 34));
    
    static {
        StringDecryptor.decodeString(new byte[]{}, 127);
        StringDecryptor.decodeString(new byte[]{}, 224);
    }
    
    /**
     * Any Throwable is printed and turned into null, which decryptFromBase64 maps to an empty
     * string.
     */
    public static byte[] decrypt(final byte[] array, final String s) {
        try {
            final byte[] padKey = padKey(s);
            final SecretKeySpec key = new SecretKeySpec(padKey, StringDecryptor.decodeString(new byte[]{}, 188));
            final Cipher instance = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 41));
            instance.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(padKey));
            return instance.doFinal(array);
        }
        catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
    
    /**
     * NO_WRAP keeps the Base64 text on one line; a failed encrypt yields an empty string rather
     * than null.
     */
    public static String encryptToBase64(final String s, final String s2) {
        final byte[] encrypt = encrypt(s, s2);
        String string;
        if (encrypt != null) {
            string = new String(Base64.encode(encrypt, Base64.NO_WRAP));
        }
        else {
            string = "";
        }
        return string;
    }
    
    public static byte[] encrypt(final String s, final String s2) {
        try {
            final byte[] padKey = padKey(s2);
            final SecretKeySpec key = new SecretKeySpec(padKey, StringDecryptor.decryptString(new byte[]{}, 110));
            final Cipher instance = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 221));
            instance.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(padKey));
            return instance.doFinal(s.getBytes(AesUtils.charset));
        }
        catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
    
    /**
     * Null or empty input, invalid Base64 and failed decryption all end as an empty string, so
     * callers cannot tell these cases apart.
     */
    public static String decryptFromBase64(final String s, final String s2) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            final byte[] decode = Base64.decode(s.getBytes(), Base64.NO_WRAP);
            if (decode != null) {
                final byte[] decrypt = decrypt(decode, s2);
                if (decrypt != null) {
                    return new String(decrypt);
                }
            }
        }
        catch (Exception ex) {}
        return "";
    }
    
    // Cuts the key to 16 bytes, padding shorter keys with '0'.
    public static byte[] padKey(final String s) {
        final byte[] bytes = s.getBytes(AesUtils.charset);
        final byte[] array = new byte[16];
        for (int i = 0; i < 16; ++i) {
            byte b;
            if (bytes.length > i) {
                b = bytes[i];
            }
            else {
                // This is the character '0', byte value 48, not zero: a key encoding to 3 bytes
                // becomes those 3 followed by thirteen 48s, and a 20-byte encoding keeps only its
                // first 16.
                b = '0';
            }
            array[i] = b;
        }
        return array;
    }
}
