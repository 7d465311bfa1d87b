/*
 * Stores one encrypted cookie per account, and the last account name, all in one private
 * SharedPreferences file. The AES key is 16 random bytes made by the first key lookup and saved in
 * Base64 under "key". Each encrypt draws a fresh 12-byte IV and stores the IV followed by the
 * ciphertext and its 128-bit tag, Base64-encoded, under "c_" plus the account. decrypt reads that
 * layout back.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Per-account cookie store, AES-GCM encrypted with a key made on first use and kept with the app. */
public class CookieEncryptUtil {
    private static final String PREFS = "unionsdk_cookies";
    private static final String KEY = "key";
    private static final String LAST = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SecretKeySpec key(Context context) {
        String stored = prefs(context).getString(KEY, null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            // apply writes to disk later, but the in-memory prefs hold the key at once, so the
            // next lookup in this process gets the same bytes.
            prefs(context).edit().putString(KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(raw, "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag adds 16 bytes to the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        byte[] data = cipher.doFinal(cookie.getBytes("UTF-8"));
        // For example, a 10-byte cookie is stored as 12 IV bytes plus 10 + 16 cipher bytes, which
        // is 38 bytes before Base64.
        byte[] all = new byte[iv.length + data.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(data, 0, all, iv.length, data.length);
        // commit writes synchronously, and its success flag is the method's result.
        return prefs(context).edit().putString("c_" + account, Base64.encodeToString(all, Base64.NO_WRAP)).commit();
    }

    public static String decrypt(Context context, String account) throws Exception {
        String stored = prefs(context).getString("c_" + account, null);
        // An account with no stored cookie gives null rather than an exception.
        if (stored == null) {
            return null;
        }
        byte[] all = Base64.decode(stored, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV is taken from the first 12 bytes; a different key or changed data makes doFinal
        // throw AEADBadTagException.
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, all, 0, 12));
        return new String(cipher.doFinal(all, 12, all.length - 12), "UTF-8");
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(LAST, account).apply();
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST, null);
    }
}
