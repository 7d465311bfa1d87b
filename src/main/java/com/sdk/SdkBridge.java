/*
 * Exposes static entry points that pass game-side calls to the shared AdController or
 * AdDispatcher, mostly one-to-one. Some calls are scheduled through TaskScheduler rather than run
 * inline: showing with an optional short delay, and preloading. A few helpers build values for the
 * caller: a placement check and an interstitial request that return 1 for success and 0 otherwise,
 * a screen-size map, and a web page launch. handleResponse parses a response string to match it to
 * a known ad before dispatching the event.
 */
package com.sdk;

import android.content.Intent;
import android.os.Looper;

import com.fenrofen.view.WebViewActivity;

import java.util.HashMap;
import java.util.List;

import app.sdk.ad.manager.AdController;
import app.sdk.ad.manager.AdDispatcher;
import ad.manager.AdInfo;
import ad.manager.ConfigStore;
import app.bus.inject.ServiceLocator;
import app.sdk.base.common.inject.api.ServiceApi;
import app.util.AdEventReporter;
import app.util.DeviceInfo;
import app.util.IntPair;
import app.util.LogUtils;
import app.util.TaskScheduler;
import app.core.SdkManager;
import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points that forward calls to the ad managers.
 */
public final class SdkBridge {

    public static void initSdk() {
        AdDispatcher.getShared().init();
    }

    public static void removeAd(String name) {
        AdController.getSharedInstance().removeAd(name);
    }

    public static void showAdDelayed(final String name) {
        // Names containing the decoded marker wait 100 ms before showing, and all other names run
        // with no delay.
        int delay = 0;
        if (name.contains(StringDecryptor.decode(new byte[]{}, 191))) {
            delay = 100;
        }
        final int finalDelay = delay;
        TaskScheduler.executeDelayed(new Runnable() {
            @Override
            public void run() {
                List<AdInfo> list = AdController.getSharedInstance().findAds(name);
                // The has-ad event is reported only for the first matching ad, and showAd is
                // called whether or not any match was found.
                if (list != null && list.size() > 0) {
                    AdEventReporter.reportIsHasAdEvent(SdkManager.instance().getContext(), list.get(0).getAdId());
                }
                AdController.getSharedInstance().showAd(name);
            }
        }, finalDelay);
    }

    public static void loadAdDelayed(String name, boolean mode, int delay) {
        AdController.getSharedInstance().updateAdStatus(name, mode, delay);
    }

    public static void loadAd(String name, boolean mode) {
        // Same as loadAdDelayed with a delay of 0.
        AdController.getSharedInstance().updateAdStatus(name, mode, 0);
    }

    public static void preloadAd(final String gameID) {
        // The dispatch runs on the scheduler, so the debug log below is written right after
        // scheduling and does not mean the ad call has finished.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                AdDispatcher.getShared().showAd(gameID);
            }
        });
        String msg = StringDecryptor.decode(new byte[]{}, 52) + gameID;
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 107), msg);
    }

    public static void flush() {
        AdController.getSharedInstance().refreshAdLayouts();
    }

    public static void setLimit(String id, int limit) {
        AdController.getSharedInstance().onAdStatus(id, limit);
    }

    public static void refreshAd(String id) {
        AdController.getSharedInstance().refreshAd(id);
    }

    public static int getState() {
        return AdController.getSharedInstance().getState();
    }

    public static int getAdStatus(int id) {
        return AdController.getSharedInstance().getAdById(id).getStatus();
    }

    public static int getCount(int state) {
        return AdController.getSharedInstance().getAdValue(state);
    }

    public static void setUserId(String userId) {
        AdController.getSharedInstance().checkAd(userId);
    }

    public static void trackEvent(String name) {
        AdController.getSharedInstance().trackEvent(name);
    }

    public static void setAppKey(String channel) {
        AdController.getSharedInstance().destroyAd(channel);
    }

    public static void release() {
        AdController.getSharedInstance().restoreLayouts();
    }

    public static int checkPlacement(String placement) {
        boolean isSuccess = false;
        ConfigStore configMap = new ConfigStore();
        // requestAd is only tried when the placement config loads, so a missing config and a
        // refused request both return 0.
        if (configMap.loadConfigMap(placement)) {
            isSuccess = AdController.getSharedInstance().requestAd(configMap);
        }
        return isSuccess ? 1 : 0;
    }
    public static int showInterstitial(String cl, String pos) {
        ServiceApi dialogHost = ServiceLocator.dialogHost;
        // With no dialog host registered this returns 0 without asking; otherwise the canShow
        // answer is passed into show, which decides the 1 or 0 result.
        if (dialogHost != null) {
            boolean isCanShow = dialogHost.canShow(cl);
            return ServiceLocator.dialogHost.show(isCanShow, cl, pos) ? 1 : 0;
        }
        return 0;
    }

    public static void onLogEvent(String em, String evt) {
    }

    public static void setBannerSize(int index, int size) {
        AdDispatcher.getShared().dispatchAdState(index, size);
    }

    public static void onAdEvent(int param) {
    }

    public static void openWebPage(String url) {
        String log = StringDecryptor.decryptString(new byte[]{}, 234) + url;
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 80), log);
        Intent intent = new Intent(SdkManager.instance().getContext(), WebViewActivity.class);
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 155), url);
        // NEW_TASK is added so the web view can be started even when the activity context does not
        // have its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.instance().getActivity().startActivity(intent);
    }

    public static HashMap<String, String> getDeviceStats() {
        // Both sides are stored as decimal strings, so a 1080 by 1920 screen gives the values
        // "1080" and "1920" under their two decoded keys.
        IntPair result = DeviceInfo.getScreenSize(SdkManager.instance().getContext());
        HashMap<String, String> map = new HashMap<String, String>();
        String width = String.valueOf(result.getFirst());
        map.put(StringDecryptor.decryptString(new byte[]{}, 6), width);
        String height = String.valueOf(result.getSecond());
        map.put(StringDecryptor.decryptString(new byte[]{}, 57), height);
        return map;
    }

    public static void handleResponse(int code, String data) {
        // Both patterns go through replaceAll, so they are read as regular expressions and every
        // match is removed before logging and parsing.
        String rep = data.replaceAll(StringDecryptor.decryptString(new byte[]{}, 113), "")
                .replaceAll(StringDecryptor.decryptString(new byte[]{}, 41), "");
        String msg = StringDecryptor.decryptString(new byte[]{}, 38) + code
                + StringDecryptor.decryptString(new byte[]{}, 233) + rep;
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 41), msg);
        AdInfo adInfo = null;
        try {
            // If the cleaned text is not valid JSON, the exception is printed and adInfo stays
            // null, so the cleaned text itself is dispatched.
            JSONObject obj = new JSONObject(rep);
            if (obj.has(StringDecryptor.decode(new byte[]{}, 47))) {
                // The presence check and the read use separately decoded keys, and the value is
                // read as a string and then converted to an int id.
                int id = Integer.valueOf(obj.getString(StringDecryptor.decode(new byte[]{}, 67)));
                adInfo = AdController.getSharedInstance().getAdById(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strValue = rep;
        if (adInfo != null) {
            // When a matching ad is found, its stored payload is sent in place of the response
            // text.
            strValue = adInfo.getPayload();
        }
        AdDispatcher.getShared().dispatchAdEvent(code, strValue, adInfo);
    }

    public static boolean isMainThread() {
        // Compares the main looper's thread with the current thread to tell whether the caller is
        // on the UI thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
