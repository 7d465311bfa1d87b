/*
 * Maps integer error codes to message strings and rewrites codes by putting a decoded digit prefix
 * in front of them. The messages table is a static SparseArray that starts empty and is filled the
 * first time either lookup method sees it empty. Both lookups read the same shared table and treat
 * a null or empty entry as missing. They differ only in what they return then: a decoded fallback
 * message, or the caller's default.
 */
package com.vivo.mobilead.unified.base.errors;

import android.text.TextUtils;
import android.util.SparseArray;

import app.core.codec.StringDecryptor;

public class ErrorMessages {

    /**
     * Shared by getMessage and getMessageOrDefault; an empty table is the signal that initMessages
     * has not run yet.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    // Prepends an encoded prefix to the code; the code is returned unchanged if the result does not parse.
    public static int prefixCode138(int originalCode) {
        // Starts as the input so every failure path returns the code unchanged.
        int errorCode = originalCode;
        try {
            String prefix = StringDecryptor.decryptString(new byte[]{}, 138);
            // The code's decimal digits are joined after the prefix and re-parsed; a non-numeric
            // prefix or a result beyond the int range makes parseInt throw, and the catch keeps
            // the original code.
            errorCode = Integer.parseInt(prefix + errorCode);
        } catch (Exception e) {
            // ignore
        }
        return errorCode;
    }

    /**
     * Same prefix-and-reparse steps as prefixCode138, with decoder index 160.
     */
    public static int prefixCode160(int originalCode) {
        int errorCode = originalCode;
        try {
            String prefix = StringDecryptor.decryptString(new byte[]{}, 160);
            errorCode = Integer.parseInt(prefix + errorCode);
        } catch (Exception e) {
            // ignore
        }
        return errorCode;
    }

    public static int prefixCode5(int originalCode) {
        int errorCode = originalCode;
        try {
            String prefix = StringDecryptor.decryptString(new byte[]{}, 5);
            errorCode = Integer.parseInt(prefix + errorCode);
        } catch (Exception e) {
            // ignore
        }
        return errorCode;
    }

    public static int prefixCode195(int originalCode) {
        int errorCode = originalCode;
        try {
            String prefix = StringDecryptor.decryptString(new byte[]{}, 195);
            errorCode = Integer.parseInt(prefix + errorCode);
        } catch (Exception e) {
            // ignore
        }
        return errorCode;
    }

    /**
     * Unlike the decryptString-based variants above, this one builds its prefix with decodeString.
     */
    public static int prefixCode118(int originalCode) {
        int errorCode = originalCode;
        try {
            String prefix = StringDecryptor.decodeString(new byte[]{}, 118);
            errorCode = Integer.parseInt(prefix + errorCode);
        } catch (Exception e) {
            // ignore
        }
        return errorCode;
    }

    public static String getMessage(int errorCode) {
        // Lazy fill: the table is only populated once a lookup finds it empty.
        if (messages.size() == 0) {
            initMessages();
        }
        String message = messages.get(errorCode);
        // isEmpty covers both an unknown code (get returns null) and an empty stored message.
        if (TextUtils.isEmpty(message)) {
            // This is the same decodeString call stored for code 20005, so unknown codes get that
            // entry's text.
            message = StringDecryptor.decodeString(new byte[]{}, 132);
        }
        return message;
    }

    public static String getMessageOrDefault(int errorCode, String defaultMsg) {
        if (messages.size() == 0) {
            initMessages();
        }
        String message = messages.get(errorCode);
        if (TextUtils.isEmpty(message)) {
            // Unknown or empty entries return the caller's default as-is, even if it is null.
            return defaultMsg;
        }
        return message;
    }

    private static void initMessages() {
        // Nine fixed codes are registered: 2, 4, 5 and 20001 through 20007 except 20004, which
        // falls through to the fallback paths.
        messages.put(2, StringDecryptor.decryptString(new byte[]{}, 176));
        messages.put(4, StringDecryptor.decryptString(new byte[]{}, 189));
        messages.put(5, StringDecryptor.decodeString(new byte[]{}, 70));
        messages.put(20001, StringDecryptor.decodeString(new byte[]{}, 124));
        messages.put(20002, StringDecryptor.decryptString(new byte[]{}, 38));
        messages.put(20003, StringDecryptor.decryptString(new byte[]{}, 76));
        messages.put(20005, StringDecryptor.decodeString(new byte[]{}, 132));
        messages.put(20006, StringDecryptor.decodeString(new byte[]{}, 153));
        messages.put(20007, StringDecryptor.decodeString(new byte[]{}, 9));
    }
}
