package ad.manager;

import java.util.HashMap;

import app.util.LogUtils;

/**
 * One ad as the ad config describes it: its fields (id, name, type, placement, source, ...) as a
 * string map, extras added on the way, and its display status.
 */
public class AdInfo {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_SHOWN = 1;
    public static final int STATUS_CLOSED = 2;

    private static final String TAG = "AdInfo";

    private final HashMap<String, String> params;
    private final HashMap<String, String> extras = new HashMap<>();
    private int status = STATUS_LOADING;
    private boolean used;

    public AdInfo(HashMap<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public String getParam(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    private int getInt(String key, int fallback) {
        try {
            return Integer.parseInt(getParam(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int getId() {
        return getInt("id", -1);
    }

    /** The same id, as the ad views call it. */
    public int getAdId() {
        return getId();
    }

    public String getName() {
        return getParam("name");
    }

    public String getAdType() {
        return getParam("type");
    }

    public String getPlacementId() {
        return getParam("placement");
    }

    public String getAppId() {
        return getParam("appId");
    }

    public String getSourceName() {
        return getParam("source");
    }

    public String getUrl() {
        return getParam("url");
    }

    /** The slot (player) the ad plays in. */
    public int getSlotId() {
        return getInt("slot", 0);
    }

    /** Whether the ad counts as one on screen while it shows. */
    public boolean isCounted() {
        return !"0".equals(params.get("counted"));
    }

    public boolean matchesPlayer(Object player) {
        return player != null && String.valueOf(player).equals(String.valueOf(getSlotId()));
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /** The ad as a JSON-like text for reports: its fields and extras. */
    public String getPayload() {
        HashMap<String, String> all = new HashMap<>(params);
        all.putAll(extras);
        return new org.json.JSONObject(all).toString();
    }

    public void markAsUsed() {
        used = true;
    }

    public int getStatus() {
        return status;
    }

    /** Moves the ad to a display status and tells the strategy controller. */
    public void setStatus(int status) {
        this.status = status;
        AdManager4.getShared().onAdStatusChanged(this);
    }

    public void reportError(String step, String reason, String code, String extra) {
        LogUtils.info(TAG, "ad " + getId() + " error " + step + " " + reason + " " + code + " " + extra);
    }

    public void reportEvent(String event, String placement, String a, String b) {
        LogUtils.info(TAG, "ad " + getId() + " event " + event + " " + placement + " " + a + " " + b);
    }

    @Override
    public String toString() {
        return getPayload();
    }
}
