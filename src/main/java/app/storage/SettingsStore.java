/*
 * Maps small integer type codes to storage keys and reads or writes values under those keys
 * through SpStorage. Ints are stored as they are, while byte arrays go through DeviceInfo's string
 * encoding. Each save and load call resolves its key with StringDecryptor on every call. Any code
 * that a method does not recognise ends it without touching storage, and the class itself holds no
 * state.
 */
package app.storage;

import android.content.Context;

import com.gochtt.DeviceInfo;

import app.core.codec.StringDecryptor;
import app.util.SpStorage;

public final class SettingsStore {

    public static void init(Context context) {
    }

    /**
     * Only codes 12 and 23 are written; for any other code the method returns early and the value
     * is dropped without notice.
     */
    public static void saveInt(int type, int value) {
        String key;
        switch(type) {
            case 12:
                key = StringDecryptor.decryptString(new byte[0], 61);
                break;
            case 23:
                key = StringDecryptor.decryptString(new byte[0], 28);
                break;
            default:
                return;
        }

        SpStorage.putInt(key, value);
    }

    // Returns 0 for unknown types or when the lookup fails.
    public static int loadInt(int type) {
        String key;
        // The try covers both the key resolution and the SpStorage read, so an exception from
        // either ends in the catch below.
        try {
            if (type == 12) {
                key = StringDecryptor.decryptString(new byte[0], 128);
            } else if (type == 23) {
                key = StringDecryptor.decryptString(new byte[0], 61);
            } else {
                return 0;
            }

            return SpStorage.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Accepts codes 19, 20, 21, 22, 24 and 25; code 23 is handled only by the int methods, and
     * other codes return without writing.
     */
    public static void saveBytes(int type, byte[] data) {
        String key;
        switch(type) {
            case 19:
                key = StringDecryptor.decryptString(new byte[0], 252);
                break;
            case 20:
                key = StringDecryptor.decryptString(new byte[0], 29);
                break;
            case 21:
                key = StringDecryptor.decryptString(new byte[0], 146);
                break;
            case 22:
                key = StringDecryptor.decryptString(new byte[0], 47);
                break;
            case 24:
                key = StringDecryptor.decryptString(new byte[0], 201);
                break;
            case 25:
                key = StringDecryptor.decryptString(new byte[0], 87);
                break;
            default:
                return;
        }

        // Byte data is stored in its string-encoded form.
        SpStorage.putString(key, DeviceInfo.encodeBytes(data));
    }

    /**
     * Recognises the same set of codes as saveBytes.
     */
    public static byte[] loadBytes(int type) {
        String key;
        switch(type) {
            case 19:
                key = StringDecryptor.decryptString(new byte[0], 106);
                break;
            case 20:
                key = StringDecryptor.decryptString(new byte[0], 89);
                break;
            case 21:
                key = StringDecryptor.decryptString(new byte[0], 13);
                break;
            case 22:
                key = StringDecryptor.decryptString(new byte[0], 111);
                break;
            case 24:
                key = StringDecryptor.decryptString(new byte[0], 187);
                break;
            case 25:
                key = StringDecryptor.decryptString(new byte[0], 207);
                break;
            default:
                return "".getBytes();
        }

        // A missing entry is read as an empty default string and is still passed through
        // decodeBytes.
        return DeviceInfo.decodeBytes(SpStorage.getString(key, ""));
    }
}
