package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.core.SdkManager;

/**
 * Key/value store kept apart per tag (one preferences file a tag), maps kept as JSON,
 * and JSON parameter strings read into maps.
 */
public final class AdTimer {
    private AdTimer() {
    }

    private static SharedPreferences space(String tag) {
        return SdkManager.instance().getContext().getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String tag, String key, boolean defaultValue) {
        return space(tag).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String tag, String key, boolean value) {
        space(tag).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String tag, String key, int defaultValue) {
        return space(tag).getInt(key, defaultValue);
    }

    public static void putInt(String tag, String key, int value) {
        space(tag).edit().putInt(key, value).apply();
    }

    public static String getString(String tag, String key, String defaultValue) {
        return space(tag).getString(key, defaultValue);
    }

    public static void putString(String tag, String key, String value) {
        space(tag).edit().putString(key, value).apply();
    }

    /** The stored string, or the default when none or an empty one is stored. */
    public static String getStringOr(String tag, String key, String defaultValue) {
        String value = getString(tag, key, null);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** The local path stored for a download URL (callers name it their save path), or the default. */
    public static String normalize(String tag, String url, String defaultValue) {
        return getStringOr(tag, url, defaultValue);
    }

    /** Keeps the latest value of an event (the download manager records each task id it enqueues). */
    public static void recordEvent(String tag, String key, String value) {
        putString(tag, key, value);
    }

    /** The maps saved under the key, or null when none were saved. */
    public static HashMap<String, HashMap<String, String>> loadMap(String key) {
        String json = maps().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject all = new JSONObject(json);
            HashMap<String, HashMap<String, String>> result = new HashMap<>();
            Iterator<String> names = all.keys();
            while (names.hasNext()) {
                String name = names.next();
                result.put(name, parseParams(all.getJSONObject(name).toString()));
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveMap(String key, HashMap<String, JSONObject> map) {
        maps().edit().putString(key, new JSONObject(map).toString()).apply();
    }

    /** A JSON object's members as strings. */
    public static HashMap<String, String> parseParams(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        HashMap<String, String> params = new HashMap<>();
        Iterator<String> names = object.keys();
        while (names.hasNext()) {
            String name = names.next();
            params.put(name, object.getString(name));
        }
        return params;
    }

    private static SharedPreferences maps() {
        return PreferenceManager.getDefaultSharedPreferences(SdkManager.instance().getContext());
    }
}
