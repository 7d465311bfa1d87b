/*
 * Gathers the device ids the collectors found into one JSONObject under fixed keys. toJson returns
 * that live object, so ids set after it is read still show in it. A null value removes its key, as
 * org.json's put does, and setting a key twice keeps the last value.
 */
package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

/** The device ids the anti-fraud collectors found, to send with the device signals. */
public class DeviceInfo {
    private final JSONObject json = new JSONObject();

    /**
     * Only a null key could throw here, and the fixed keys rule that out.
     */
    private void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void setUidName(String value) {
        put("uidName", value);
    }

    public void setHashedPackageId(String value) {
        put("hashedPackageId", value);
    }

    public void setFileId(String value) {
        put("fileId", value);
    }

    public void setPrefsId(String value) {
        put("prefsId", value);
    }

    public void setListId(String value) {
        put("listId", value);
    }

    public void setPackageNameId(String value) {
        put("packageNameId", value);
    }

    public void setMultiPathId(String value) {
        put("multiPathId", value);
    }

    public void setBestId(String value) {
        put("bestId", value);
    }

    public JSONObject toJson() {
        return json;
    }
}
