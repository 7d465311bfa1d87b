/*
 * Answers device-identity questions. Most checks compare Build.MANUFACTURER, Build.BRAND or
 * Build.DISPLAY against decoded constant strings, ignoring case. The hasSystemFlag checks and
 * isKnownOemH read a keyed value through lookupValue, which calls a static two-String method found
 * by reflection. Each comparison string and reflected name is decoded on every call, nothing is
 * cached, and failures inside lookupValue are logged through DebugLog rather than thrown.
 */
package com.vivo.mobilead.rom.util;

import android.os.Build;
import android.text.TextUtils;

import app.core.codec.StringDecryptor;

public final class DeviceInfo {


    /**
     * 通过反射调用静态方法读取值
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 读取结果，出错或为空时返回空串
     */
    public static String lookupValue(String key, String defaultValue) {
        String value = null;
        try {
            // The class and method names are decoded at run time. invoke passes the class as
            // receiver, which a static method ignores. Any failure, including a missing class or
            // method or a non-String result, is logged and leaves value null.
            Class<?> targetClass = Class.forName(StringDecryptor.decode(new byte[]{}, 71));
            value = (String) targetClass.getMethod(
                    StringDecryptor.decode(new byte[]{}, 3), new Class[]{String.class, String.class})
                    .invoke(targetClass, key, defaultValue);
        } catch (Exception e) {
            DebugLog.log(StringDecryptor.decode(new byte[]{}, 97) + e);
        }
        return value == null ? "" : value;
    }

    public static boolean isTargetOem() {
        // The brand is compared only if the manufacturer does not match, since || short-circuits.
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 191))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 61))) {
            return true;
        }
        return false;
    }

    public static boolean hasSystemFlagA() {
        // The default passed is empty, so a lookup that returns its default counts as false.
        String value = lookupValue(StringDecryptor.decode(new byte[]{}, 158), "");
        return !TextUtils.isEmpty(value);
    }

    public static boolean isKnownOemB() {
        // True for a manufacturer match or for either of two brand names.
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 150))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 249))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 87))) {
            return true;
        }
        return false;
    }

    public static boolean isKnownOemC() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 189))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 85))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 112))) {
            return true;
        }
        return false;
    }

    public static boolean isKnownOemD() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 85))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 161))
                || Build.DISPLAY.toUpperCase().contains(StringDecryptor.decode(new byte[]{}, 56))) {
            return true;
        }
        return false;
    }

    public static boolean hasSystemFlagB() {
        String value = lookupValue(StringDecryptor.decode(new byte[]{}, 96), "");
        return !TextUtils.isEmpty(value);
    }


    public static boolean isKnownOemE() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 112))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 208))) {
            return true;
        }
        return false;
    }

    public static boolean isKnownOemF() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 70))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 212))) {
            return true;
        }
        return false;
    }
    public static boolean isKnownOemG() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 157))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 122))
                                        ) {
            return true;
        }
        return false;
    }

    public static boolean isKnownOemH() {
        // The system lookup runs only when none of the three name checks match; a non-empty lookup
        // result alone is enough to return true.
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 225))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 234))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 113))
                || !TextUtils.isEmpty(lookupValue(StringDecryptor.decode(new byte[]{}, 98), ""))) {
            return true;
        }
        return false;
    }

    public static boolean isKnownOemI() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 70))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 25))) {
            return true;
        }
        return false;
    }

    public static boolean isKnownOemJ() {
        String manufacturer = Build.MANUFACTURER;
        // An empty manufacturer returns false before lower-casing; otherwise a match is either a
        // substring or a prefix of the lower-cased name.
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        } else if (manufacturer.toLowerCase().contains(StringDecryptor.decode(new byte[]{}, 251))
                || manufacturer.toLowerCase().startsWith(StringDecryptor.decode(new byte[]{}, 180))) {
            return true;
        }
        return false;
    }

    public static boolean isKnownOemK() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 163))
                ||Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 71))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 174))) {
            return true;
        }
        return false;
    }

    public static boolean isKnownOemA() {
        // Like the other checks, the manufacturer is tested first and the brand is compared only
        // when it does not match.
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 151))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 128))) {
            return true;
        }
        return false;
    }
}
