/*
 * Reads the static fields of a class whose name comes from StringDecryptor and then
 * TextCodec.decode. It returns their values as text, keyed by the lower-cased field name. The
 * detailed flag picks which list of allowed names is used, and in detailed mode it also tries to
 * add one extra named static value. Any exception ends the scan and returns what was collected so
 * far.
 */
package com.vivo.mobilead.antifraud.device;

import java.lang.reflect.Field;
import java.util.HashMap;

import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.TextCodec;
import app.core.codec.StringDecryptor;

public final class StaticFieldCollector {
    public StaticFieldCollector() {
    }

    public static HashMap<String, String> collectStaticFields(boolean detailed) {
        HashMap<String, String> map = new HashMap<>();

        try {
            String className = TextCodec.decode(StringDecryptor.decryptString(new byte[]{52, 73, 87, 56, 106, 98, 84, 87, 55, 111, 113, 122, 103, 55, 113, 77, 116, 100, 101, 122, 103, 114, 117, 76, 115, 57, 67, 48, 104, 101, 101, 68, 117, 57, 114, 106, 49, 101, 122, 102, 53, 111, 81, 61, 10}, 217));
            Field[] fields = ReflectUtil.getDeclaredFields(className);
            String fieldNames;
            // In detailed mode, a failure to read the extra value is swallowed here so the field
            // scan below still runs.
            if (detailed) {
                try {
                    Object value = ReflectUtil.getStaticFieldValue(className, TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 227)));
                    if (value != null) {
                        map.put(TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 155)), value.toString());
                    }
                } catch (Throwable ignored) {
                }

                fieldNames = StringDecryptor.decodeString(new byte[]{}, 146);
            } else {
                fieldNames = StringDecryptor.decodeString(new byte[]{}, 40);
            }

            fieldNames = TextCodec.decode(fieldNames);

            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName().toLowerCase();
                // The match is a substring test on the decoded list, so a field whose name is only
                // part of a listed name also matches.
                if (fieldNames.contains(name)) {
                    // field.get(null) works only for static fields. A matching instance field
                    // throws, and so does a null value at toString. Either one ends the loop early
                    // and leaves the map as it stands.
                    map.put(name, field.get((Object)null).toString());
                }
            }
        } catch (Exception e) {
        }

        return map;
    }
}
