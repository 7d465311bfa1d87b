/*
 * Collects the fields of an exception report into one JSONObject under fixed keys. toJson hands
 * out that live object, not a copy, so setters called after toJson still change what the caller
 * holds. Each setter overwrites its key, and a null value removes the key, as org.json's put does.
 */
package com.vivo.mobilead.antifraud.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The fields of an anti-fraud exception report. */
public class ReportData {
    private final JSONObject json = new JSONObject();

    /**
     * Only a null key could make put throw, and the fixed keys rule that out, so the exception is
     * dropped.
     */
    private void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void setAppId(String value) {
        put("appId", value);
    }

    public void setSdkVersion(String value) {
        put("sdkVersion", value);
    }

    public void setChannel(String value) {
        put("channel", value);
    }

    public void setOsVersion(String value) {
        put("osVersion", value);
    }

    public void setDeviceModel(String value) {
        put("model", value);
    }

    public void setVivoId(String value) {
        put("vivoId", value);
    }

    public void setVivoToken(String value) {
        put("vivoToken", value);
    }

    public void setDeviceId(String value) {
        put("deviceId", value);
    }

    public void setOaid(String value) {
        put("oaid", value);
    }

    public void setUdid(String value) {
        put("udid", value);
    }

    public void setStackTrace(String value) {
        put("stackTrace", value);
    }

    public JSONObject toJson() {
        return json;
    }
}
