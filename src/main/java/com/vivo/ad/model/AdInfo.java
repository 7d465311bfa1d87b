/*
 * Reads an ad's display settings from the JSON object it wraps, looking each key up on every call.
 * Absent keys give the org.json defaults (empty string, 0, false) instead of errors. The list
 * getters build new AdAsset objects from the "assets" and "cards" arrays on each call. An edit
 * such as setText on a returned asset is therefore not seen by the next call.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** How an ad is shown: layout and jump type, video and reward timings, flags, its assets. */
public class AdInfo {
    private final JSONObject json;

    /**
     * The object is kept, not copied, so later changes to it show up in the values read
     * afterwards.
     */
    public AdInfo(JSONObject json) {
        this.json = json;
    }

    public String getAppName() {
        return json.optString("appName");
    }

    public String getText() {
        return json.optString("text");
    }

    public int getLayoutType() {
        return json.optInt("layoutType");
    }

    public int getJumpType() {
        return json.optInt("jumpType");
    }

    /** Seconds. */
    public int getVideoDuration() {
        return json.optInt("videoDuration");
    }

    public int getMaxPlayTime() {
        return json.optInt("maxPlayTime");
    }

    public int getCloseDelay() {
        return json.optInt("closeDelay");
    }

    public int getCountdownStyle() {
        return json.optInt("countdownStyle");
    }

    public int getExposureDelay() {
        return json.optInt("exposureDelay");
    }

    public int getFeatureFlags() {
        return json.optInt("featureFlags");
    }

    public int getImpressionStage() {
        return json.optInt("impressionStage");
    }

    public int getRewardSeconds() {
        return json.optInt("rewardSeconds");
    }

    public int getSkipPercent() {
        return json.optInt("skipPercent");
    }

    /** Progress ticks between two stall checks; 5, the reward screen's own period, when the ad gives none. */
    public int getStallCheckInterval() {
        // Unlike the other int getters, a missing key yields 5 instead of 0.
        return json.optInt("stallCheckInterval", 5);
    }

    public boolean isCookieAllowed() {
        return json.optBoolean("cookieAllowed");
    }

    public boolean isMuted() {
        return json.optBoolean("muted");
    }

    public boolean isShowProgressBar() {
        return json.optBoolean("showProgressBar");
    }

    public List<AdAsset> getAssets() {
        List<AdAsset> assets = new ArrayList<>();
        JSONArray array = json.optJSONArray("assets");
        // A missing array gives an empty list. Elements that are not objects are skipped, so the
        // list can be shorter than the array.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject asset = array.optJSONObject(i);
            if (asset != null) {
                assets.add(new AdAsset(asset));
            }
        }
        return assets;
    }

    /** 1 = the confirm page shows cards. */
    public int getCardMode() {
        return json.optInt("cardMode");
    }

    public int getCardStyle() {
        return json.optInt("cardStyle");
    }

    /** The confirm page's card settings, or null. */
    public JSONObject getCardConfig() {
        // The nested object itself is returned, so changes made to it alter this ad's JSON.
        return json.optJSONObject("cardConfig");
    }

    public List<AdAsset> getCards() {
        List<AdAsset> cards = new ArrayList<>();
        JSONArray array = json.optJSONArray("cards");
        // A missing "cards" array gives an empty list, never null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject card = array.optJSONObject(i);
            if (card != null) {
                cards.add(new AdAsset(card));
            }
        }
        return cards;
    }
}
