/*
 * Builds the query for an ad-list request and runs it as a Callable that returns the parsed ads.
 * The constructor does all the work up front: it fills a parameter map from the slot, app, paging
 * and style arguments, plus settings, display size and device data read from singletons. It then
 * freezes that map into a single ParamsRequest with an AdListParser. call() sends that request
 * through a new HttpRequestTask, reports the outcome to the optional listener and returns the
 * list, or null when a RequestException occurs.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.cache.DeviceIdHelper;
import com.vivo.ad.model.AdDimension;
import com.vivo.ad.model.AdItem;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdDimensionManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.SingletonManager;
import com.vivo.mobilead.model.RequestUrls;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.SdkConfig;
import com.vivo.mobilead.util.TextUtil;
import com.vivo.mobilead.util.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.core.codec.StringDecryptor;

/**
 * 广告列表加载器
 */
public class AdListRequestTask implements Callable<List<AdItem>> {
    /**
     * Passed unchanged to each HttpRequestTask created in call().
     */
    private String token;
    private ParamsRequest request;
    /**
     * Optional; every use in call() is null-checked, so a null listener only loses the callbacks.
     */
    private AdListListener listener;
    /**
     * Derived once from adType in the constructor and handed to HttpRequestTask together with
     * token and adId.
     */
    private String channel;
    private String adId;

    /**
     * Several arguments act as "omit" sentinels: mediaAdType -1, total 0, empty gzip and null
     * extras each leave their parameter out. Page is always sent, even as "0".
     */
    public AdListRequestTask(String adId, String appId, int adType, int pageSize, int rspType, int styleId, int adRdType, String token, Map<String, String> extras, HashMap<String, String> titles, AdListListener listener, int subType, int mediaAdType, String sdkVersion, String gzip, int total, int page) {
        this.listener = listener;
        this.token = token;
        this.adId = adId;
        channel = TextUtil.getChannel(adType);
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put(StringDecryptor.decode(new byte[]{}, 76), adId);
        queryParams.put(StringDecryptor.decode(new byte[]{}, 43), sdkVersion);
        // extras are merged after the first two entries, so an extras key equal to either one
        // replaces it, and any later put overrides the extras value.
        if (extras != null) {
            queryParams.putAll(extras);
        }
        if (mediaAdType != -1) {
            String mediaAdTypeStr = String.valueOf(mediaAdType);
            queryParams.put(StringDecryptor.decode(new byte[]{}, 70), mediaAdTypeStr);
        }
        if (!TextUtils.isEmpty(gzip)) {
            queryParams.put(StringDecryptor.decode(new byte[]{}, 142), gzip);
        }
        // With total 0 nothing is sent, while total 3 adds "3".
        if (total != 0) {
            String totalStr = String.valueOf(total);
            queryParams.put(StringDecryptor.decode(new byte[]{}, 140), totalStr);
        }
        String pageStr = String.valueOf(page);
        queryParams.put(StringDecryptor.decode(new byte[]{}, 108), pageStr);
        // A null or empty appId becomes "", so the later put never stores null for it.
        if (TextUtils.isEmpty(appId)) {
            appId = "";
        }
        // Exactly one branch adds a type-specific entry. adType 2 adds a stored setting and a
        // fixed value, 4 adds pageSize, 5 adds subType, and any other type adds the current
        // network type. For example, adType 4 with pageSize 10 adds "10".
        if (adType != 2) {
            if (adType != 4) {
                if (adType != 5) {
                    String netTypeStr = String.valueOf(TextUtil.getNetType());
                    queryParams.put(StringDecryptor.decode(new byte[]{}, 218), netTypeStr);
                } else {
                    String subTypeStr = String.valueOf(subType);
                    queryParams.put(StringDecryptor.decode(new byte[]{}, 58), subTypeStr);
                }
            } else {
                String pageSizeStr = String.valueOf(pageSize);
                queryParams.put(StringDecryptor.decode(new byte[]{}, 250), pageSizeStr);
            }
        } else {
            // Reads a stored int through SingletonManager, passing 1 as the second argument, and
            // sends it as a string.
            int storedSetting = SingletonManager.getInstance().getInt(StringDecryptor.decode(new byte[]{}, 228), 1);
            String storedSettingStr = String.valueOf(storedSetting);
            queryParams.put(StringDecryptor.decode(new byte[]{}, 127), storedSettingStr);
            queryParams.put(StringDecryptor.decode(new byte[]{}, 249), StringDecryptor.decode(new byte[]{}, 90));
        }
        String rspTypeStr = String.valueOf(rspType);
        queryParams.put(StringDecryptor.decode(new byte[]{}, 4), rspTypeStr);
        queryParams.put(StringDecryptor.decode(new byte[]{}, 4), appId);
        // titles are serialized to JSON and sent base64-encoded, and only when the JSON text is
        // non-empty.
        String customTitles = NetUtils.mapToJson(titles);
        if (!TextUtils.isEmpty(customTitles)) {
            String base64Titles = NetUtils.base64Encode(customTitles);
            queryParams.put(StringDecryptor.decode(new byte[]{}, 43), base64Titles);
        }
        String userAgent = SdkConfig.getInstance().getUserAgent();
        queryParams.put(StringDecryptor.decode(new byte[]{}, 78), userAgent);
        // The extra ad info is added only when the device is a vivo phone and the SDK feature flag
        // is on; both must hold.
        if (SystemUtils.isVivoPhone() && SdkConfig.getInstance().isFeatureEnabled()) {
            String adInfo = AdInfoHelper.getInstance().getInfo(adType);
            queryParams.put(StringDecryptor.decode(new byte[]{}, 195), adInfo);
        }
        // Without a context, both the display size and the device id are left out; the request is
        // still built.
        Context context = AdManager2.getInstance().getContext();
        if (context != null) {
            AdDimension dimension = AdDimensionManager.getInstance().getDimension(context);
            // Width and height are sent only together, and only when a dimension object is
            // available.
            if (dimension != null) {
                int mWidth = dimension.getWidth();
                int mHeight = dimension.getHeight();
                String widthStr = String.valueOf(mWidth);
                queryParams.put(StringDecryptor.decode(new byte[]{}, 152), widthStr);
                String heightStr = String.valueOf(mHeight);
                queryParams.put(StringDecryptor.decode(new byte[]{}, 156), heightStr);
            }
            if (SystemUtils.isVivoPhone()) {
                String deviceId = DeviceIdHelper.getDeviceId(context);
                queryParams.put(StringDecryptor.decode(new byte[]{}, 223), deviceId);
            }
        }
        // styleId is sent only when both conditions hold: for example, rspType 2 with adType 5
        // adds it, while rspType 2 with adType 4 does not.
        if (2 == rspType && 5 == adType) {
            String splashAdTypeStr = String.valueOf(styleId);
            queryParams.put(StringDecryptor.decode(new byte[]{}, 5), splashAdTypeStr);
        }
        String adTypeStr = String.valueOf(adRdType);
        queryParams.put(StringDecryptor.decode(new byte[]{}, 239), adTypeStr);
        // The map is captured here and never changed afterwards. The parser gets adType and
        // subType so that it decodes the response for this slot type.
        request = new ParamsRequest(2, RequestUrls.AD_LIST_URL, queryParams,
                null, new AdListParser(adType, subType));
    }

    /**
     * Runs on the caller's thread. The listener is called before the value is returned. Only
     * RequestException is caught; any other exception propagates and the listener is not notified.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<AdItem> call() throws Exception {
        // A fresh HttpRequestTask is made on each call, so the IMEI is read at call time, not at
        // construction.
        HttpRequestTask httpTask = new HttpRequestTask(request, true, channel, DeviceUtil.getImei(), token, adId);
        try {
            // The unchecked cast relies on the AdListParser set in the constructor producing a
            // list of AdItem.
            List<AdItem> adItemList = (List<AdItem>) httpTask.doRequest();
            if (null != listener) {
                listener.onSuccess(adItemList);
            }
            return adItemList;
        } catch (RequestException e) {
            if (null != listener) {
                listener.onError(e.getCode(), e.getErrorMessage());
            }
            return null;
        }
    }
}
