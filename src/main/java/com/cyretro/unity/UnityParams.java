/*
 * Wraps a JSONObject and reads it with getters that log and return a fallback instead of throwing.
 * It can be built from text, a map or an existing object. On failure, parse gives null, getDouble
 * 0.0, getString an empty string and getParamsObject null, each logging the key and the whole
 * object's JSON.
 */
package com.cyretro.unity;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityParams {
    public UnityParams(String params) throws JSONException {
        json = new JSONObject(params);
    }

    public UnityParams(Map<String, Serializable> map) {
        json = new JSONObject(map);
    }

    /**
     * Keeps the given object itself, so later put calls change it too.
     */
    public UnityParams(JSONObject theJSON) {
        json = theJSON;
    }

    public static UnityParams parse(String params) {

        return parse(
                params,
                StringDecryptor.decode(new byte[]{}, 181)
                        + params
        );
    }

    /**
     * Returns null rather than throwing when params is not valid JSON, after logging errorMsg, so
     * callers must null-check.
     */
    public static UnityParams parse(String params, String errorMsg) {
        UnityParams unityParams = null;
        try {
            unityParams = new UnityParams(params);
        } catch (JSONException e) {
            Log.e(StringDecryptor.decode(new byte[]{}, 44), errorMsg);
        }
        return unityParams;
    }

    public double getDouble(String key) {

        double retVal = 0.0;

        try {
            retVal = json.getDouble(key);
        } catch (JSONException e) {
            Log.e(StringDecryptor.decode(new byte[]{}, 162), StringDecryptor.decode(new byte[]{}, 32) + key + StringDecryptor.decode(new byte[]{}, 253) + this.toString());
        }

        return retVal;
    }

    public UnityParams getParamsObject(String key) {
        UnityParams unityParams = null;
        try {
            // The nested object is wrapped, not copied, so writes through the child also show up
            // in this object.
            unityParams = new UnityParams(
                    json.getJSONObject(key)
            );
        } catch (JSONException e) {
            Log.e(StringDecryptor.decode(new byte[]{}, 161), StringDecryptor.decode(new byte[]{}, 120) + key + StringDecryptor.decode(new byte[]{}, 138) + this.toString());
        }
        return unityParams;
    }

    public String getString(String key) {

        String retVal = "";

        try {
            retVal = json.getString(key);
        } catch (JSONException e) {
            Log.e(StringDecryptor.decode(new byte[]{}, 110), StringDecryptor.decode(new byte[]{}, 111) + key + StringDecryptor.decode(new byte[]{}, 113) + this.toString());
        }

        return retVal;
    }

    /**
     * Copies every key whose value getString can read into the Bundle as a string; keys where it
     * throws are skipped silently.
     */
    public Bundle getStringParams() {
        Bundle retVal = new Bundle();

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                String value = json.getString(key);
                if (value != null) {
                    retVal.putString(key, value);
                }
            } catch (JSONException ignorable) {
            }
        }

        return retVal;
    }

    public boolean has(String key) {
        // A key mapped to JSON null counts as absent here.
        return (json.has(key) && !json.isNull(key));
    }

    public Boolean hasString(String key) {
        // The && stops getString from running, and logging, on a missing key; the result is true
        // only for a present, non-null, non-empty value.
        return (has(key) && !"".equals(getString(key)));
    }

    public void put(String key, Object value) {
        // JSONObject.put throws for an invalid number such as NaN or infinity; that case is only
        // logged and the object stays unchanged.
        try {
            json.put(
                    key,
                    value
            );
        } catch (JSONException e) {
            Log.e(
                    StringDecryptor.decode(new byte[]{}, 190),
                    StringDecryptor.decode(new byte[]{}, 243) + key + StringDecryptor.decode(new byte[]{}, 42) + this.toString()
            );
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public JSONObject json;
}
