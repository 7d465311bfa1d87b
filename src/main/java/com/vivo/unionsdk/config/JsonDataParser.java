/*
 * Turns a config response into a LoadResult whose data is a String-to-String map. Under one fixed
 * key the outer object holds a nested object, and a fixed string field of that object holds a
 * second JSON document. Each top-level entry of that document is copied into the map as text.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataParser extends DataParser
{
    public JsonDataParser(Context context)
    {
    }

    @Override
    public LoadResult parseData(JSONObject jo) throws JSONException
    {
        // If either key is absent, getJSONObject or getString throws JSONException, which passes
        // to the caller instead of producing an empty result.
        JSONObject jsonObject = jo.getJSONObject(StringDecryptor.decode(new byte[]{}, 76));
        String configString = jsonObject.getString(StringDecryptor.decode(new byte[]{}, 83));

        //Json格式的key/value
        JSONObject cfgJob = new JSONObject(configString);
        Map<String, String> cfgs = new HashMap<>();
        Iterator<String> keys = cfgJob.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            String value = cfgJob.getString(key);
            cfgs.put(key, value);
        }

        LoadResult loadResult = new LoadResult();
        loadResult.setData(cfgs);

        return loadResult;
    }
}
