/*
 * Static regex checks on strings. isValid needs a non-empty value that contains a fixed substring
 * and fully matches one pattern, while matchesFormat applies only a second pattern.
 */
package com.vivo.sdkplugin.params.validation;

import android.text.TextUtils;

import java.util.regex.Pattern;

import app.core.codec.StringDecryptor;

public class StringPatterns {
    public static boolean isValid(String value) {
        // Null or empty input returns false before any pattern is compiled.
        if (TextUtils.isEmpty(value) || !value.contains(StringDecryptor.decrypt(new byte[]{}, 71))) {
            return false;
        }

        // matches() requires the whole string to fit the pattern, not just a part of it.
        return Pattern.compile(StringDecryptor.decrypt(new byte[]{}, 232)).matcher(value).matches();
    }

    public static boolean matchesFormat(String value) {
        // There is no null check here, so a null value makes matcher throw NullPointerException.
        return Pattern.compile(StringDecryptor.decrypt(new byte[]{}, 28)).matcher(value).matches();
    }
}
