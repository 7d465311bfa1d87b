/*
 * Reads device and ROM identity strings from system properties through SystemPropertiesProxy. Each
 * method tries one or more property keys in a fixed order and falls back to Build.MODEL or a
 * constant when the values come back empty. Property keys and most fallback strings come from
 * StringDecryptor at call time. The methods share no state and may be called in any order.
 */
package com.vivo.httpdns.util;

import android.os.Build;
import android.text.TextUtils;

import app.core.codec.StringDecryptor;

public class DeviceUtils {
    private static final String tag = null;

    /**
     * API 26 (Android O) and later read a different property key, with a different default, than
     * older releases.
     */
    public static String getRomVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return SystemPropertiesProxy.getStringOrDefault(StringDecryptor.appKey(new byte[]{}, 125), StringDecryptor.decryptString(new byte[]{}, 68));
        }
        return SystemPropertiesProxy.getStringOrDefault(StringDecryptor.appKey(new byte[]{}, 118), StringDecryptor.appKey(new byte[]{}, 7));
    }

    public static String getModelName() {
        String name = StringDecryptor.decryptString(new byte[]{}, 156);
        // The first key is read with an empty default. If that yields an empty string, a second
        // key is read with Build.MODEL as its default. Only when both are empty is a decoded
        // constant returned.
        String model = SystemPropertiesProxy.getStringOrDefault(name, "");
        if ("".equals(model)) {
            model = SystemPropertiesProxy.getStringOrDefault(StringDecryptor.decryptString(new byte[]{}, 138), Build.MODEL);
        }
        if ("".equals(model)) {
            return StringDecryptor.appKey(new byte[]{}, 182);
        }
        // String.replace removes every occurrence of the decoded substring, not only the first.
        return model.replace(StringDecryptor.appKey(new byte[]{}, 146), "");
    }

    public static String getDeviceName() {
        String model = SystemPropertiesProxy.getStringOrDefault(StringDecryptor.appKey(new byte[]{}, 60), StringDecryptor.decryptString(new byte[]{}, 143));
        // An empty value, or one equal to a decoded placeholder, leads to a second property. A
        // usable first value is returned unchanged when its lower-cased form contains a decoded
        // marker; otherwise it gets a decoded prefix.
        if (TextUtils.isEmpty(model) || StringDecryptor.appKey(new byte[]{}, 44).equals(model)) {
            String declModel = SystemPropertiesProxy.getStringOrDefault(StringDecryptor.decryptString(new byte[]{}, 26), StringDecryptor.decryptString(new byte[]{}, 48));
            // If the second property is empty or equals the placeholder, Build.MODEL is used.
            // Otherwise the value gets the prefix unless its lower-cased form already contains the
            // marker. An empty final result becomes a decoded constant.
            String result = (StringDecryptor.decryptString(new byte[]{}, 172).equals(declModel) || TextUtils.isEmpty(declModel)) ? Build.MODEL : !declModel.toLowerCase().contains(StringDecryptor.appKey(new byte[]{}, 239)) ? StringDecryptor.decryptString(new byte[]{}, 135) + declModel : declModel;
            return TextUtils.isEmpty(result) ? StringDecryptor.decryptString(new byte[]{}, 165) : result;
        } else if (model.toLowerCase().contains(StringDecryptor.decryptString(new byte[]{}, 91))) {
            return model;
        } else {
            return StringDecryptor.appKey(new byte[]{}, 127) + model;
        }
    }

    /**
     * Three keys are tried in order, each with an empty default. The first non-empty value wins,
     * and a decoded constant is returned when all three are empty.
     */
    public static String getRomName() {
        String romName = SystemPropertiesProxy.getStringOrDefault(StringDecryptor.decryptString(new byte[]{}, 35), "");
        if ("".equals(romName)) {
            romName = SystemPropertiesProxy.getStringOrDefault(StringDecryptor.appKey(new byte[]{}, 157), "");
        }
        if ("".equals(romName)) {
            romName = SystemPropertiesProxy.getStringOrDefault(StringDecryptor.appKey(new byte[]{}, 59), "");
        }
        if ("".equals(romName)) {
            romName = StringDecryptor.appKey(new byte[]{}, 2);
        }
        return romName;
    }

    public static class Keys {
        private static final String key0 = null;
        private static final String key1 = null;
        private static final String key2 = null;
        private static final String key3 = null;
        private static final String key4 = null;
        private static final String key5 = null;
        private static final String key6 = null;
        private static final String key7 = null;
    }
}
