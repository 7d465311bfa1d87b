/*
 * Reads an identifier by loading a class by name, creating it through its no-argument constructor
 * and invoking its public method that takes a Context. Any failure along the way, such as a
 * missing class or method, yields an empty string.
 */
package com.vivo.mobilead.antifraud.device.identity;

import android.content.Context;

import java.lang.reflect.Method;

import app.core.codec.StringDecryptor;

public final class ReflectionIdReader extends IdSource {

    private Context context;

    public ReflectionIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        try {
            Class<?> readerClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 74));
            Object instance = readerClass.newInstance();
            Method method = readerClass.getMethod(
                    StringDecryptor.decodeString(new byte[]{}, 110), 
                    Context.class
            );
            return (String) method.invoke(instance, context);
        } catch (Exception ignored) {
            return "";
        }
    }
}
