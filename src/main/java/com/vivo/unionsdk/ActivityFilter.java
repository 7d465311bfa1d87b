package com.vivo.unionsdk;

/** Tells the game's own activities from the SDK's pages. */
public class ActivityFilter {
    public static boolean matches(String canonicalClassName) {
        return canonicalClassName != null
                && !canonicalClassName.startsWith("com.vivo.unionsdk.")
                && !canonicalClassName.startsWith("com.vivo.sdkplugin.");
    }
}
