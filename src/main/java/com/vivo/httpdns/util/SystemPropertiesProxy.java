/*
 * Calls a system properties class through reflection. The class is resolved once in the static
 * initializer, and each getter resolves its Method on first use and caches it in a static field.
 * Every getter catches any Throwable and returns its default, or an empty string for getString. A
 * missing class, a missing method or a failed invoke therefore never reaches the caller.
 */
package com.vivo.httpdns.util;

import java.lang.reflect.Method;

import app.core.codec.StringDecryptor;

public class SystemPropertiesProxy {
    private static Method booleanMethod;
    private static Method intMethod;
    private static Method longMethod;
    private static final String primaryName = StringDecryptor.appKey(new byte[]{}, 135);
    private static final String secondaryName = StringDecryptor.appKey(new byte[]{}, 144);
    private static Method stringDefaultMethod;
    private static Method stringMethod;
    /**
     * If the static lookup failed and this stays null, every getter's getMethod call throws
     * NullPointerException inside its try block. The getter then returns its default.
     */
    private static Class<?> systemPropertiesClass;

    public static String getString(String str) {
        try {
            if (stringMethod == null) {
                stringMethod = systemPropertiesClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 194), String.class);
            }
            return (String) stringMethod.invoke(null, str);
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Returns str2 on any reflective failure. This is how the DeviceUtils callers still get their
     * fallback values.
     */
    public static String getStringOrDefault(String str, String str2) {
        try {
            if (stringDefaultMethod == null) {
                stringDefaultMethod = systemPropertiesClass.getMethod(StringDecryptor.appKey(new byte[]{}, 229), String.class, String.class);
            }
            return (String) stringDefaultMethod.invoke(null, str, str2);
        } catch (Throwable th) {
            return str2;
        }
    }

    public static int getInt(String str, int i) {
        try {
            if (intMethod == null) {
                intMethod = systemPropertiesClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 174), String.class, Integer.TYPE);
            }
            // The int default is boxed for invoke and the Integer result is unboxed. A null result
            // would throw inside the try block and also yield i.
            return ((Integer) intMethod.invoke(null, str, Integer.valueOf(i))).intValue();
        } catch (Throwable th) {
            return i;
        }
    }

    public static long getLong(String str, long j) {
        try {
            if (longMethod == null) {
                longMethod = systemPropertiesClass.getMethod(StringDecryptor.appKey(new byte[]{}, 186), String.class, Long.TYPE);
            }
            return ((Long) longMethod.invoke(null, str, Long.valueOf(j))).longValue();
        } catch (Throwable th) {
            return j;
        }
    }

    public static boolean getBoolean(String str, boolean z) {
        try {
            if (booleanMethod == null) {
                booleanMethod = systemPropertiesClass.getMethod(StringDecryptor.appKey(new byte[]{}, 39), String.class, Boolean.TYPE);
            }
            return ((Boolean) booleanMethod.invoke(null, str, Boolean.valueOf(z))).booleanValue();
        } catch (Throwable th) {
            return z;
        }
    }

    static {
        // loaded reflectively; stays null if the class is unavailable
        try {
            systemPropertiesClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 111));
        } catch (Throwable th) {
        }
    }
}
