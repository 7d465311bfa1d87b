package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import ad.common.AdConstants;
import app.singleton.Singleton;
import app.util.LogUtils;

/**
 * The core ad manager: the application and the activity in front, the ads parsed from the ad
 * config (by id), their native material, and one overlay layout per ad kind on the activity in
 * front, where ad views are added. It makes the ad source adapters (registered by name with the
 * adapter manager) and passes them the application and activity hooks and the ad source config.
 * An ad asked to open is loaded by the adapter of its source and opened by it when ready; an ad
 * with no adapter, or whose native material a vendor handed over, is shown in its self-rendered
 * view.
 */
public class AdManager3 extends Singleton {
    private static final String TAG = "AdManager3";

    private Application application;
    private Activity currentActivity;
    private final HashMap<Integer, AdInfo> ads = new HashMap<>();
    private final HashMap<Integer, AdConstants> plugins = new HashMap<>();
    private final HashMap<String, ViewGroup> layouts = new HashMap<>();
    private final HashMap<AdInfo, AdViewHost> pendingAds = new HashMap<>();
    private final List<BaseAdAdapter> adapters = new ArrayList<>();
    private final HashSet<Integer> vendorMaterial = new HashSet<>();
    private final HashMap<String, Integer> limits = new HashMap<>();
    private ConfigStore sourceConfig;
    private String userId = "";
    private String channel = "";

    public static AdManager3 getSharedInstance() {
        return (AdManager3) Singleton.getInstance(AdManager3.class);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Ads from the ad JSON: an array of objects, or an object with one array. */
    public List<AdInfo> parseAds(String json) {
        List<AdInfo> result = new ArrayList<>();
        try {
            JSONArray array;
            String text = json.trim();
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                JSONObject obj = new JSONObject(text);
                array = new JSONArray();
                boolean found = false;
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    Object value = obj.get(keys.next());
                    if (value instanceof JSONArray) {
                        array = (JSONArray) value;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    array.put(obj);
                }
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                HashMap<String, String> params = new HashMap<>();
                Iterator<String> keys = item.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, item.optString(key));
                }
                AdInfo adInfo = new AdInfo(params);
                ads.put(adInfo.getId(), adInfo);
                result.add(adInfo);
            }
        } catch (JSONException e) {
            LogUtils.info(TAG, "bad ad json: " + e.getMessage());
            return null;
        }
        return result.isEmpty() ? null : result;
    }

    public AdInfo getAdById(int id) {
        return ads.get(id);
    }

    /** The native material of an ad, made on first ask. */
    public AdConstants getPluginFor(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        AdConstants plugin = plugins.get(adInfo.getId());
        if (plugin == null) {
            plugin = new ad.view.AdBaseView(adInfo);
            plugins.put(adInfo.getId(), plugin);
        }
        return plugin;
    }

    /** Keeps the native material a vendor SDK built for the ad. */
    public void putPlugin(AdInfo adInfo, AdConstants material) {
        plugins.put(adInfo.getId(), material);
        vendorMaterial.add(adInfo.getId());
    }

    /** A host that puts the ad's views into the overlay layout of the ad's kind. */
    public AdViewHost createAdListener(final AdInfo adInfo) {
        return new AdViewHost() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void addADView(View view, String name) {
                attachAdToView(view, TextUtils.isEmpty(name) ? adInfo.getAdType() : name);
            }
        };
    }

    /**
     * Opens the ad in the host if it may show now: in its self-rendered view when it has no source
     * adapter or a vendor handed its material, else once its adapter, asked to load it, has it ready.
     */
    public void tryOpenAd(AdInfo adInfo, AdViewHost host) {
        if (adInfo == null || currentActivity == null || adInfo.getStatus() == AdInfo.STATUS_CLOSED) {
            return;
        }
        ads.put(adInfo.getId(), adInfo);
        BaseAdAdapter adapter = getAdapter(adInfo);
        if (adapter == null || vendorMaterial.contains(adInfo.getId())) {
            NativeAdProxy.getInstance().dispatchNativeAd(adInfo, host);
            return;
        }
        pendingAds.put(adInfo, host);
        adapter.loadAD(adInfo);
    }

    public void openAdFromSource(AdConstants adConstants, AdHost host) {
        if (adConstants != null) {
            tryOpenAd(adConstants.getAdInfo(), host);
        }
    }

    /**
     * An ad that is ready (its adapter stored it): opened in its host if it was asked to open and an
     * activity is in front. True if it was opened.
     */
    public boolean canAdShow(AdInfo adInfo) {
        AdViewHost host = pendingAds.get(adInfo);
        if (host == null || currentActivity == null || adInfo.getStatus() == AdInfo.STATUS_CLOSED) {
            return false;
        }
        pendingAds.remove(adInfo);
        getAdapter(adInfo).openAD(adInfo, asCallback(host));
        return true;
    }

    /** The adapter of the ad's source, as the adapter manager has it by name. */
    private BaseAdAdapter getAdapter(AdInfo adInfo) {
        app.sdk.ad.adapter.AdConstants adapter = app.sdk.ad.manager.AdAdapterManager.getSharedInstance().getAdAdapter(adInfo.getSourceName());
        return adapter instanceof BaseAdAdapter ? (BaseAdAdapter) adapter : null;
    }

    private static AdCallback asCallback(final AdViewHost host) {
        if (host instanceof AdCallback) {
            return (AdCallback) host;
        }
        return new AdCallback() {
            @Override
            public Activity getActivity() {
                return host.getActivity();
            }

            @Override
            public void addADView(View view, String name) {
                host.addADView(view, name);
            }
        };
    }

    /** The overlay layout of one ad kind on the activity in front (made on first use). */
    public ViewGroup getLayout(String name) {
        ViewGroup layout = layouts.get(name);
        if (layout == null && currentActivity != null) {
            layout = new FrameLayout(currentActivity);
            currentActivity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layouts.put(name, layout);
        }
        return layout;
    }

    public ViewGroup getContainer(String name) {
        return getLayout(name);
    }

    public void attachAdToView(View adView, String name) {
        ViewGroup layout = getLayout(name);
        if (layout != null && adView != null) {
            app.view.ViewUtils.removeView(adView);
            layout.addView(adView);
        }
    }

    /** Makes the ad source adapters once and registers each under its name. */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        if (adapters.isEmpty()) {
            adapters.add(new com.ad.vivo.adapter.AdConfig());
            for (BaseAdAdapter adapter : adapters) {
                app.sdk.ad.manager.AdAdapterManager.getSharedInstance().putAdAdapter(adapter.getName(), adapter);
            }
        }
        for (BaseAdAdapter adapter : adapters) {
            adapter.applicationAttachBaseContext(application, context);
        }
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        for (BaseAdAdapter adapter : adapters) {
            adapter.applicationOnCreate(application);
        }
    }

    public void activityOnCreate(Activity activity) {
        setCurrent(activity);
        for (BaseAdAdapter adapter : adapters) {
            adapter.init(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        setCurrent(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            layouts.clear();
        }
    }

    private void setCurrent(Activity activity) {
        if (activity != currentActivity) {
            layouts.clear();
        }
        currentActivity = activity;
    }
    // ---- the game's calls through com.sdk.SdkBridge ----

    /** The parsed ads of one name. */
    public List<AdInfo> findAds(String name) {
        List<AdInfo> found = new ArrayList<>();
        for (AdInfo adInfo : ads.values()) {
            if (TextUtils.equals(adInfo.getName(), name)) {
                found.add(adInfo);
            }
        }
        return found;
    }

    public void showAd(String name) {
        for (AdInfo adInfo : findAds(name)) {
            tryOpenAd(adInfo, createAdListener(adInfo));
        }
    }

    /** Closes the ads of one name: no longer waiting, status closed. */
    public void removeAd(String name) {
        for (AdInfo adInfo : findAds(name)) {
            pendingAds.remove(adInfo);
            adInfo.setStatus(AdInfo.STATUS_CLOSED);
            BaseAdAdapter adapter = getAdapter(adInfo);
            if (adapter != null) {
                adapter.closeAD(adInfo);
            }
        }
    }

    /** Opens the ads of one name again. */
    public void refreshAd(String name) {
        for (AdInfo adInfo : findAds(name)) {
            pendingAds.remove(adInfo);
            adInfo.setStatus(AdInfo.STATUS_LOADING);
            tryOpenAd(adInfo, createAdListener(adInfo));
        }
    }

    /** Asks the strategy controller for the ad of one name after delay ms; show = open it. */
    public void updateAdStatus(final String name, final boolean show, int delay) {
        app.util.TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    AdManager4.getShared().showAd(name);
                } else {
                    AdManager4.getShared().loadAd(name, 0, 0, 0);
                }
            }
        }, delay);
    }

    /** The game's limit for one ad. */
    public void onAdStatus(String id, int limit) {
        limits.put(id, limit);
    }

    /** How many ads wait for their source. */
    public int getState() {
        return pendingAds.size();
    }

    /** How many parsed ads have a status. */
    public int getAdValue(int status) {
        int count = 0;
        for (AdInfo adInfo : ads.values()) {
            if (adInfo.getStatus() == status) {
                count++;
            }
        }
        return count;
    }

    public void checkAd(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public void trackEvent(String name) {
        AdManager4.getShared().reportAdEvent(name);
    }

    /** The game's app key / channel. */
    public void destroyAd(String channel) {
        this.channel = channel == null ? "" : channel;
    }

    /** The ad source config the game hands over (already checked by ConfigStore.loadConfigMap). */
    public boolean requestAd(ConfigStore config) {
        if (config == null) {
            return false;
        }
        sourceConfig = config;
        for (BaseAdAdapter adapter : adapters) {
            adapter.loadAdSource(config);
        }
        return true;
    }

    public ConfigStore getSourceConfig() {
        return sourceConfig;
    }

    /** The overlay layouts are made again on next use. */
    public void refreshAdLayouts() {
        layouts.clear();
    }

    /** Takes the overlay layouts off the activity. */
    public void restoreLayouts() {
        for (ViewGroup layout : layouts.values()) {
            app.view.ViewUtils.removeView(layout);
        }
        layouts.clear();
    }
}
