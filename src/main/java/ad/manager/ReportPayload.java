/*
 * Holds the fields of one ad report and turns them into a JSON string. The constructor sets the
 * package, click URL, device id and extra text, and update fills in the ad id, app id, source id
 * and event type afterwards. toJson then writes all eight fields at once, so it reflects whatever
 * update last set.
 */
package ad.manager;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad report payload, serialized to JSON.
 */
public class ReportPayload {
    public String appId;
    public int eventType;
    public String adId;
    public String sourceId;
    public String packageName;
    public String clickUrl;
    public String deviceId;
    public String extra;

    public ReportPayload(String pkg, String clickUrl, String deviceId, String extra) {
        this.packageName = pkg;
        this.clickUrl = clickUrl;
        this.deviceId = deviceId;
        this.extra = extra;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * On a JSONException the method returns an empty string instead of throwing, so callers must
     * treat "" as a failed serialization.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // Each key comes from a StringDecryptor lookup by index, and two different lookup
            // methods are mixed; the method and index must stay paired as written or a field lands
            // under a different key.
            json.put(StringDecryptor.decryptString(new byte[]{}, 14), eventType);
            json.put(StringDecryptor.StringTableReader(new byte[]{}, 90), adId);
            json.put(StringDecryptor.decryptString(new byte[]{}, 74), appId);
            json.put(StringDecryptor.StringTableReader(new byte[]{}, 202), sourceId);
            json.put(StringDecryptor.decryptString(new byte[]{}, 174), packageName);
            json.put(StringDecryptor.decryptString(new byte[]{}, 137), clickUrl);
            json.put(StringDecryptor.StringTableReader(new byte[]{}, 23), deviceId);
            json.put(StringDecryptor.StringTableReader(new byte[]{}, 137), extra);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Call before toJson; otherwise eventType is written as its default 0.
     */
    public void update(String adId, String appId, String sourceId, int eventType) {
        this.adId = adId;
        this.appId = appId;
        this.sourceId = sourceId;
        this.eventType = eventType;
    }
}
