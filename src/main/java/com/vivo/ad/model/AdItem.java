package com.vivo.ad.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * One ad of the ad server's answer (an element of its ad list), read from its JSON object: ids,
 * texts and urls, and the nested app detail, ad info and material. The request's id, render and
 * show times are stamped on it by the SDK.
 */
public class AdItem {
    private final JSONObject json;
    private final AdAppDetail appDetail;
    private final AdInfo adInfo;
    private final AdMaterial adMaterial;
    private String requestId;
    private long renderTime;
    private long showTime;
    private final AdState adState = new AdState();

    public AdItem(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
        JSONObject detail = this.json.optJSONObject("appDetail");
        appDetail = detail == null ? null : new AdAppDetail(detail);
        JSONObject info = this.json.optJSONObject("adInfo");
        adInfo = info == null ? null : new AdInfo(info);
        JSONObject material = this.json.optJSONObject("material");
        adMaterial = material == null ? null : new AdMaterial(material);
        requestId = this.json.optString("requestId", null);
    }

    public String getAdId() {
        return json.optString("adId");
    }

    public int getAdType() {
        return json.optInt("adType");
    }

    public String getToken() {
        return json.optString("token");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getSourceName() {
        return json.optString("sourceName");
    }

    public String getIconUrl() {
        return json.optString("iconUrl");
    }

    public String getCoverUrl() {
        return json.optString("coverUrl");
    }

    public String getH5Url() {
        return json.optString("h5Url");
    }

    public String getEndCardUrl() {
        return json.optString("endCardUrl");
    }

    public String getMaterialId() {
        return json.optString("materialId");
    }

    public int getMaterialType() {
        return json.optInt("materialType");
    }

    public String getTraceId() {
        return json.optString("traceId");
    }

    public String getAdLogoUrl() {
        return json.optString("adLogoUrl");
    }

    public String getAdLogoText() {
        return json.optString("adLogoText");
    }

    public String getAdTagText() {
        return json.optString("adTagText");
    }

    public boolean isDirectDownload() {
        return json.optBoolean("directDownload");
    }

    public boolean isDeepLink() {
        return json.optBoolean("deepLink");
    }

    /** The link that opens the advertised app at the ad's page ("deepLinkUrl"). */
    public String getDeepLinkUrl() {
        return json.optString("deepLinkUrl");
    }

    public boolean isWebLink() {
        return json.optBoolean("webLink");
    }

    public boolean isLandingJump() {
        return json.optBoolean("landingJump");
    }

    public boolean isAsyncLoad() {
        return json.optBoolean("asyncLoad");
    }

    public boolean isWebLoadEnabled() {
        return json.optBoolean("webLoadEnabled");
    }

    public AdAppDetail getAppDetail() {
        return appDetail;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /** The app part of the ad info (the name the app views read). */
    public AdInfo getAppInfo() {
        return adInfo;
    }

    /** The app and video part of the ad, or null. */
    public AdAppInfo getAdAppInfo() {
        JSONObject info = json.optJSONObject("appInfo");
        return info == null ? null : new AdAppInfo(info);
    }

    /** A smart H5 ad's position and script, or null. */
    public AdScriptConfig getAdConfig() {
        JSONObject config = json.optJSONObject("adConfig");
        return config == null ? null : new AdScriptConfig(config);
    }

    /** The ad's config (its script and shake settings), or null. */
    public AdScriptConfig getConfig() {
        return getAdConfig();
    }

    /** An interactive ad's page, or null. */
    public InteractInfo getInteractInfo() {
        JSONObject info = json.optJSONObject("interactInfo");
        return info == null ? null : new InteractInfo(info);
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    /** The card's name for getAdMaterial. */
    public AdMaterial getMaterial() {
        return getAdMaterial();
    }

    /** The action button's colour ("#RRGGBB"; "" for the default gradient). */
    public String getBgColor() {
        return json.optString("bgColor");
    }

    public AppLinkInfo getAppLink() {
        JSONObject link = json.optJSONObject("appLink");
        return link == null ? null : new AppLinkInfo(link);
    }

    public JumpInfo getJumpInfo() {
        JSONObject jump = json.optJSONObject("jumpInfo");
        return jump == null ? null : new JumpInfo(jump);
    }

    /** The reasons offered in the ad's feedback dialog. */
    public ArrayList<FeedbackItem> getFeedbackItems() {
        return FeedbackItem.listOf(json.optJSONArray("feedbacks"));
    }

    /** The ad's float layers by scene, in the server's order; null when it has none. */
    public LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> getFloatLayers() {
        org.json.JSONArray layers = json.optJSONArray("floatLayers");
        if (layers == null || layers.length() == 0) {
            return null;
        }
        LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> byScene = new LinkedHashMap<>();
        for (int i = 0; i < layers.length(); i++) {
            JSONObject layer = layers.optJSONObject(i);
            if (layer != null) {
                FloatLayerConfig config = new FloatLayerConfig(layer);
                LinkedList<FloatLayerConfig> list = byScene.get(config.getScene());
                if (list == null) {
                    list = new LinkedList<>();
                    byScene.put(config.getScene(), list);
                }
                list.add(config);
            }
        }
        return byScene;
    }

    /** The ad's bid when it was served through bidding; null otherwise. */
    public BiddingInfo getBiddingInfo() {
        JSONObject bidding = json.optJSONObject("biddingInfo");
        return bidding == null ? null : new BiddingInfo(bidding);
    }

    /** Where the ad comes from, as its info bar names it (first the primary source, then the secondary). */
    public SourceInfo getPrimarySourceInfo() {
        JSONObject source = json.optJSONObject("primarySource");
        return source == null ? null : new SourceInfo(source);
    }

    public SourceInfo getSecondarySourceInfo() {
        JSONObject source = json.optJSONObject("secondarySource");
        return source == null ? null : new SourceInfo(source);
    }

    /** The urls of the icons on the ad's tag. */
    public List<String> getAdTagIcons() {
        List<String> icons = new ArrayList<>();
        org.json.JSONArray array = json.optJSONArray("adTagIcons");
        for (int i = 0; array != null && i < array.length(); i++) {
            icons.add(array.optString(i));
        }
        return icons;
    }

    /** Whether the info bar shows the app's score and details. */
    public boolean isShowAppInfo() {
        return json.optBoolean("showAppInfo");
    }

    public AdState getAdState() {
        return adState;
    }

    /** Fills in what the server left out: the request id of an ad read without one. */
    public void prepare() {
        if (requestId == null) {
            requestId = "";
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
