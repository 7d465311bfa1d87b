package ad.manager;

import java.util.HashMap;

import app.util.LogUtils;

/**
 * One ad as the ad config describes it: its fields (id, name, type, placement, source, ...) as a
 * string map, extras added on the way, and its display status.
 */
public class AdInfo implements AdReporter {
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

    /** The names the splash loader reports a splash event under when it has no ad of the config. */
    public static final class SplashAdSlotConstants {
        public static final String READY_EVENT = "splash_ready";
        public static final String SHOW_EVENT = "splash_show";
        public static final String CLICK_EVENT = "splash_click";
        public static final String FAIL_EVENT = "splash_fail";
        public static final String SKIP_EVENT = "splash_skip";
        public static final String FINISH_EVENT = "splash_finish";
        public static final String CLOSE_EVENT = "splash_close";
        public static final String CLOSE = CLOSE_EVENT;
        public static final String SHOW = SHOW_EVENT;
        public static final String DISMISS = "splash_dismiss";
        public static final String SLOT_ID = "splash_slot";
    }

    /** A splash event of a splash shown without an ad of the config (by its placement only). */
    public static void reportEvent(String tag, String event, String placementId) {
        LogUtils.info(TAG, tag + " " + event + " " + placementId);
    }

    public String getSlotName() {
        return getName();
    }

    /** The placement, as the vendor ad manager names it. */
    public String getPosId() {
        return getPlacementId();
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /** The vendor SDK has the ad: the strategy controller's listeners hear it loaded. */
    public void notifyLoaded() {
        AdManager4.getShared().onAdReady(this);
    }

    /** The ad is kept ready to show. */
    public void notifyReady() {
        AdManager4.getShared().onAdStored(this);
    }

    public void onReady() {
        notifyLoaded();
        notifyReady();
    }

    public void notifyShown() {
        setStatus(STATUS_SHOWN);
    }

    public void handleShow() {
        notifyShown();
        reportExposure();
    }

    public void reportExposure() {
        reportEvent("exposure", getPlacementId(), getAdType(), getSourceName());
    }

    public void notifyClick() {
        AdManager4.getShared().onAdClicked(this);
    }

    public void handleClick() {
        notifyClick();
    }

    /** The ad ended (closed, skipped or its time over): the strategy controller and the game hear it. */
    public void finishAd() {
        AdManager4.getShared().onAdClosed(this);
    }

    /** The ad's view is gone: its display status closes. */
    public void release() {
        setStatus(STATUS_CLOSED);
    }

    public void notifyClosed() {
        finishAd();
        release();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void notifyLoadError(String code, String msg) {
        reportError("load", msg, code, "");
    }

    public void notifyShowError(String code, String msg) {
        reportError("show", msg, code, "");
    }

    public void reportMissing(String step, String reason, String code, String extra) {
        reportError(step, reason, code, extra);
    }

    /** Told when the ad is closed (the native ad manager drops the ad's view and material). */
    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener closeListener;

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /** The placement id the vendor SDK is asked with. */
    public String getAdUnitId() {
        return getPlacementId();
    }

    public void onLoaded() {
        notifyLoaded();
    }

    /**
     * The native material of the ad is built: the ad manager keeps it for the ad's views and the
     * strategy controller's listeners hear a native ad loaded.
     */
    public void showAd(ad.common.AdConstants material) {
        AdManager3.getSharedInstance().putPlugin(this, material);
        AdManager4.getShared().onNativeAdLoaded(this);
        notifyReady();
    }

    public void reportClick() {
        notifyClick();
    }

    public void notifyError(String step, String reason, String code, String extra) {
        reportError(step, reason, code, extra);
    }

    public void reportFailure(String step, String reason) {
        reportError(step, reason, "", "");
    }

    /** The splash of the config has no vendor ad to load: the game's own splash screen goes on. */
    public void loadFallback() {
        setStatus(STATUS_CLOSED);
    }

    public void reportFailure() {
        reportError("load", "no vendor ad for the type", "", "");
    }

    /** The native material of the ad (an ad network's agent is told of it on time-out). */
    public ad.common.AdConstants getAdData() {
        return AdManager3.getSharedInstance().getPluginFor(this);
    }

    /** The ad in a few words, for the log. */
    public String describe() {
        return "ad " + getId() + " (" + getAdType() + ", " + getSourceName() + ")";
    }

    public void onError(String code, String reason) {
        reportError("adapter", reason, code, "");
    }

    /** The event name under which the ad's event of the given kind is reported. */
    public String getEventKey(String event) {
        return getPlacementId() + "_" + event;
    }

    /** An ad event by its key and kind, with the ad's fields. */
    public static void report(String key, String event, String payload) {
        LogUtils.info(TAG, key + " " + event + " " + payload);
    }

    /** The ad's view closed. */
    public void reportClose() {
        notifyClosed();
    }

    public void reportEvent(String event, String placement) {
        reportEvent(event, placement, "", "");
    }

    public void logInfo(String step, String message) {
        LogUtils.info(TAG, "ad " + getId() + " " + step + " " + message);
    }

    public void logError(String step, String message) {
        reportError(step, message, "", "");
    }

    public int parseIntValue(String key) {
        return getInt(key, 0);
    }

    /** A value set on the ad's display config (its layout size and place), else the ad's field. */
    public String getConfig(String key) {
        String value = extras.get(key);
        return value != null ? value : getParam(key);
    }

    public void putConfig(String key, String value) {
        putExtra(key, value);
    }

    public String getValue(String key) {
        return getConfig(key);
    }

    public void putValue(String key, String value) {
        putExtra(key, value);
    }

    public String getSource() {
        return getSourceName();
    }

    public String getSourceType() {
        return getParam("sourceType");
    }

    public String getStyle() {
        return getParam("style");
    }

    public String getPlatform() {
        return getParam("platform");
    }

    public String getFormat() {
        return getParam("format");
    }

    public String getLocale() {
        return getParam("locale");
    }

    public String getAlignment() {
        return getParam("align");
    }

    public int getSubType() {
        return getInt("subType", 0);
    }

    public int getScreenType() {
        return getInt("screenType", 0);
    }

    public int getLayoutType() {
        return getInt("layoutType", 0);
    }

    public int getStyleType() {
        return getInt("styleType", 0);
    }

    /** Takes the fields and extras another copy of the ad brought. */
    public void merge(AdInfo other) {
        if (other != null && other != this) {
            params.putAll(other.params);
            extras.putAll(other.extras);
        }
    }

    private ad.view.AdBaseView material() {
        ad.common.AdConstants data = getAdData();
        return data instanceof ad.view.AdBaseView ? (ad.view.AdBaseView) data : null;
    }

    /** The texts and pictures of the ad's native material (null before it is built). */
    public String getImageUrl() {
        return material() == null ? null : material().getImageUrl();
    }

    public String getTitle() {
        return material() == null ? null : material().getTitle();
    }

    public String getDescription() {
        return material() == null ? null : material().getDescription();
    }

    public String getButtonText() {
        return material() == null ? null : material().getButtonText();
    }

    public android.graphics.Bitmap getLogo() {
        return material() == null ? null : material().getLogo();
    }

    @Override
    public String toString() {
        return getPayload();
    }
}
