/*
 * Reads an int or string field from a JSONObject, falling back to a given default when the key is
 * absent or its value cannot be read as that type, in which case a stack trace is printed first.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    /**
     * A null obj is not caught and throws a NullPointerException.
     */
    public static int getIntOrDefault(JSONObject obj, String name, int defaultVal) {
        try {
            if (obj.has(name))
                return obj.getInt(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    public static String getStringOrDefault(JSONObject obj, String name, String defaultVal) {
        try {
            if (obj.has(name))
                return obj.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultVal;
    }
}
