package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.core.codec.StringDecryptor;

public final class SpStorage {
    private SpStorage() {
    }

    private static final String mmkvId = new String(xorDecode(new byte[]{}, 29));
    private static boolean initialized;

    private static byte[] xorDecode(byte[] data, Integer key) {
        for (int i = data.length - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        data[0] = (byte) (data[0] ^ key);
        return data;
    }

    /**
     * Store a {@code long} value in MMKV.
     *
     * @param key {@code String}, the key of value
     * @param val {@code long}
     */
    public static void putLong(String key, long val) {
        getMMKV().putLong(key, val);
    }

    /**
     * Retrieve a {@code long} value from MMKV.
     *
     * @param key          {@code String}, the key of value to retrieve
     * @param defaultValue a default {@code long} value to return
     *                     if the {@code key} does not exist
     * @return a {@code long} value of the {@code key}
     * or the {@code defaultValue} if the {@code key} does not exist
     */
    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    /**
     * Store an {@code int} value in MMKV.
     *
     * @param key {@code String}, the key of value
     * @param val {@code int}
     */
    public static void putInt(String key, int val) {
        getMMKV().putInt(key, val);
    }

    /**
     * Retrieve an {@code int} value from MMKV.
     *
     * @param key          {@code String}, the key of value to retrieve
     * @param defaultValue a default {@code int} value to return
     *                     if the {@code key} does not exist
     * @return an {@code int} value of the {@code key}
     * or the {@code defaultValue} if the {@code key} does not exist
     */
    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    /**
     * Store a {@code boolean} value in MMKV.
     *
     * @param key {@code String}, the key of value
     * @param val {@code boolean}
     */
    public static void putBoolean(String key, boolean val) {
        getMMKV().putBoolean(key, val);
    }

    /**
     * Retrieve a {@code boolean} value from MMKV.
     *
     * @param key {@code String}, the key of value to retrieve
     * @param defaultValue the default {@code boolean} value to return
     *        if the {@code key} does not exist
     * @return a {@code boolean} value of the {@code key}
     * or the {@code defaultValue} if the {@code key} does not exist
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    /**
     * Store a {@code String} value in MMKV.
     *
     * @param key {@code String}, the key of value
     * @param val a {@code String} to store
     */
    public static void putString(String key, String val) {
        getMMKV().putString(key, val);
    }

    /**
     * Retrieve a {@code String} value from MMKV.
     *
     * @param key {@code String}, the key of value to retrieve
     * @param defaultValue a default {@code String} to return
     *        if the {@code key} does not exist
     * @return a {@code String} value of the {@code key}
     * or the {@code defaultValue} if the {@code key} does not exist
     */
    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    /**
     * Store a {@code float} value in MMKV.
     *
     * @param key {@code String}, the key of value
     * @param val {@code float}
     */
    public static void putFloat(String key, float val) {
        getMMKV().putFloat(key, val);
    }

    /**
     * Retrieve a {@code float} value from MMKV.
     *
     * @param key          {@code String}, the key of value to retrieve
     * @param defaultValue a default {@code float} value to return
     *                     if the {@code key} does not exist
     * @return a {@code float} value of the {@code key}
     * or the {@code defaultValue} if the {@code key} does not exist
     */
    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    /**
     * Remove the value stored under the specified {@code key} from the MMKV instance.
     *
     * @param key {@code String}, the key of value to remove
     */
    public static void remove(String key) {
        getMMKV().remove(key);
    }

    public static void init(Context context) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacy(context);
        }

        SessionTimer.current().init();
        initialized = true;

    }

    // one-time import of older stored data, guarded by a flag
    private static void migrateLegacy(Context context) {
        if (SpStorage.getInt(StringDecryptor.decodeString(new byte[]{}, 4), 0) == 0
                && !SpStorage.getBoolean(StringDecryptor.decodeString(new byte[]{}, 95), false)) {
            if (MMKV.defaultMMKV().getInt(StringDecryptor.decodeString(new byte[]{}, 235), 0) == 0) {
                int value = MMKV.defaultMMKV().getInt(StringDecryptor.decryptString(new byte[]{}, 245), 0);
                SpStorage.putInt(StringDecryptor.decodeString(new byte[]{}, 197), value);
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decodeString(new byte[]{}, 48), Context.MODE_PRIVATE);
                getMMKV().importFromSharedPreferences(sharedPreferences);
            }
            SpStorage.putBoolean(StringDecryptor.decodeString(new byte[]{}, 233), true);
        }
    }

    /**
     * @return the multi-process MMKV instance used for storage
     */
    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
    }

    public static void clear() {
        MMKV mmkv = getMMKV();
        mmkv.clearAll();
    }

    public static boolean contains(String key) {
        MMKV mmkv = getMMKV();
        return mmkv.contains(key);
    }
}
