/*
 * Reads one value from a JSONObject that may be null. A missing object or key gives 0, null or
 * false instead of throwing.
 */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Null-safe JSON getters. */
public class JsonParser {
    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key);
    }

    public static String getString(JSONObject json, String key) {
        // The isNull check makes an explicit JSON null give Java null. Without it, optString would
        // return the text "null".
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }

    public static Boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
