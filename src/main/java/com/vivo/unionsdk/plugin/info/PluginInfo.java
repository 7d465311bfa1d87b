/*
 * Holds one plugin's description (id, version, type, download URL, name, size and an enabled flag)
 * and converts it to and from a JSON string with org.json. toJson and fromJson catch every
 * exception, so callers get an empty string or null instead of an error. compareTo orders
 * instances by version alone.
 */
package com.vivo.unionsdk.plugin.info;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

public class PluginInfo implements Comparable<PluginInfo> {
    public String pluginId;
    public int version;
    public int type;
    public String url;
    public String pluginName;
    public int size;
    public boolean enabled;

    public static String toJson(PluginInfo info) {
        JSONObject json;
        try {
            json = new JSONObject();

            // Each key comes from StringDecryptor at call time. Each put stores the field as it
            // is, so a null pluginId, url or pluginName leaves that key out, because org.json's
            // put removes a key given null.
            json.put(StringDecryptor.decode(new byte[]{}, 112), info.pluginId);
            json.put(StringDecryptor.decode(new byte[]{}, 132), info.version);
            json.put(StringDecryptor.decryptString(new byte[]{}, 168), info.type);
            json.put(StringDecryptor.decode(new byte[]{}, 45), info.url);
            json.put(StringDecryptor.decode(new byte[]{}, 212), info.pluginName);
            json.put(StringDecryptor.decode(new byte[]{}, 147), info.size);
            json.put(StringDecryptor.decode(new byte[]{}, 154), info.enabled);

            return json.toString();
        } catch (Exception e) {

        }
        // Reached only when building the JSON threw, so callers should check for the empty string.
        return "";
    }

    @Override
    public int compareTo(PluginInfo o) {
        if (o == null) {
            return 1;
        }

        // Orders by version: version 3 against version 5 gives -2, so the older plugin sorts
        // first. A null argument counts as smaller.
        return this.version - o.version;
    }

    @Override
    public String toString() {
        // Wraps the toJson output between two fixed strings; if the JSON failed, only the two
        // wrappers remain.
        return StringDecryptor.decryptString(new byte[]{}, 41) + toJson(this) + StringDecryptor.decryptString(new byte[]{}, 96);
    }

    public static PluginInfo fromJson(String str) {
        try {
            PluginInfo info = new PluginInfo();
            JSONObject headObj = new JSONObject(str);

            // getString, getInt and getBoolean throw when a key is missing or holds the wrong
            // type, so one bad field fails the whole parse.
            info.pluginId = headObj.getString(StringDecryptor.decryptString(new byte[]{}, 191));
            info.version = headObj.getInt(StringDecryptor.decode(new byte[]{}, 228));
            info.type = headObj.getInt(StringDecryptor.decode(new byte[]{}, 154));
            info.url = headObj.getString(StringDecryptor.decryptString(new byte[]{}, 76));
            info.pluginName = headObj.getString(StringDecryptor.decode(new byte[]{}, 75));
            info.size = headObj.getInt(StringDecryptor.decryptString(new byte[]{}, 205));
            info.enabled = headObj.getBoolean(StringDecryptor.decryptString(new byte[]{}, 102));

            return info;
        } catch (Exception e) {

        }
        // Returned for malformed text or any missing field, so no partly filled object is ever
        // handed back.
        return null;
    }
}
