/*
 * Reads four named values through a reflected one-String getter on a class loaded by Context's
 * class loader. It returns a map from each key to its value, holding only non-null, non-empty
 * results.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.codec.StringDecryptor;
import com.vivo.mobilead.antifraud.util.TextCodec;

public final class SystemPropertyReader {
    public static HashMap<String, String> getProperties() {
        HashMap<String, String> result = new HashMap<>();
        try {
            Class<?> clazz = Context.class.getClassLoader()
                    .loadClass(TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 140)));
            Method getMethod = clazz.getMethod(TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 99)), String.class);
            getMethod.setAccessible(true);
            List<String> keys = new ArrayList<>();
            keys.add(TextCodec.decode(StringDecryptor.decode(new byte[]{}, 214)));
            keys.add(TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 144)));
            keys.add(TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 140)));
            keys.add(TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 129)));

            for (String key : keys) {
                // The class object is passed as receiver, which reflection ignores when the method
                // is static; an exception on any key stops the loop but keeps earlier entries.
                String val = (String) getMethod.invoke(clazz, key);
                if (val != null && !val.isEmpty()) {
                    result.put(key, val);
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
