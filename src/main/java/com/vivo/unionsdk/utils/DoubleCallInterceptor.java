package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/** Lets a guarded API through once: a second call of the same method is intercepted. */
public class DoubleCallInterceptor {
    private static final Set<String> CALLED = new HashSet<>();

    public static synchronized boolean intercept(String methodGenericString) {
        return !CALLED.add(methodGenericString);
    }
}
