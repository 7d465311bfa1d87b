package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.device.DeviceInfo;
import com.bridge.DeviceCheck;
import com.yx.mtrzdy.vivo.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.common.AdConstants;
import ad.remote.config.ThumbnailLoader;
import app.bus.inject.ServiceLocator;
import app.core.SdkManager;
import app.core.codec.StringDecryptor;
import app.share.codec.TextCodec;
import app.share.util.ReportBuilder;
import app.singleton.Singleton;
import app.util.AdTracker;
import app.util.Logger;
import app.util.PayloadEncoder;
import app.util.TaskScheduler;
import app.view.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager4 extends Singleton {

    public boolean isShowing;
    public View adContainer;
    public final ArrayList<Loadable> adItems = new ArrayList<>();
    public JSONArray filterKeywords = null;
    public List<NativeAdEventListener> nativeListeners = new ArrayList<>();
    public List<AdEventListener> adListeners = new ArrayList<>();
    public int openCount = 0;
    public boolean isExpired = false;
    public long firstShowTime = 0;
    public boolean needsCheck = false;
    public int activeAdCount = 0;

    public AdManager4() {
        new HashMap<>();
    }

    public static AdManager4 getShared() {
        return (AdManager4) Singleton.getInstance(AdManager4.class);
    }

    public final void initAdConfig(Context context) {

        String rawKey = TextCodec.instance().transform(StringDecryptor.decryptString(new byte[]{}, 9))
                + StringDecryptor.decode(new byte[]{}, 120);
        String configPath =  AdTracker.resolvePath(rawKey + TextCodec. instance().transform( StringDecryptor.decode(new byte[]{}, 110)), context);
        Logger.info(StringDecryptor.decryptString(new byte[]{}, 242),
                StringDecryptor.decryptString(new byte[]{}, 90) + configPath);
        try {
            if (TextUtils.isEmpty(configPath)) {
                return;
            }
            String decrypted = PayloadEncoder.decode(configPath);
            Logger.info(StringDecryptor.decode(new byte[]{}, 194),
                    StringDecryptor.decryptString(new byte[]{}, 103) + decrypted);
            JSONObject jsonObject = new JSONObject(decrypted);
            if (jsonObject.has(StringDecryptor.decode(new byte[]{}, 252))) {
                filterKeywords = jsonObject.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 255));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final boolean isAllowedActivity(String activityName) {
        Logger.info(StringDecryptor.decryptString(new byte[]{}, 164),
                StringDecryptor.decryptString(new byte[]{}, 146) + activityName);
        if (!TextUtils.isEmpty(activityName) && filterKeywords != null) {
            for (int i = 0; i < filterKeywords.length(); i++) {
                try {
                    String name = activityName.toLowerCase();
                    String keyword = filterKeywords.getString(i).toLowerCase();
                    if (!TextUtils.isEmpty(keyword) && (name.contains(keyword) || keyword.contains(name))) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return true;
    }

    public boolean loadAd(String placementId, int sdkIndex, int position, int delay) {
        return requestAd(placementId, sdkIndex, 0, position, delay);
    }

    public boolean canShowAd(String placementId) {
        if (DeviceInfo.getSafetyFlag() == 0 ) {
            Logger.info(StringDecryptor.decryptString(new byte[]{}, 39), StringDecryptor.decode(new byte[]{}, 244));
            return false;
        }

        return DeviceCheck.isAdTypeAllowed(placementId);
    }

    public boolean requestAd(String placementId, int sdkIndex, int height, int width, int orientation) {
        String clientUuid = StringDecryptor.decode(new byte[]{}, 40) + placementId;
        Logger.info(StringDecryptor.decode(new byte[]{}, 169), clientUuid);

        if (DeviceInfo.getSafetyFlag() == 0) {
            Logger.info(StringDecryptor.decode(new byte[]{}, 78), StringDecryptor.decode(new byte[]{}, 209));
            return false;
        } else {
            if (DeviceInfo.getRomFlag() != 0 && (TextUtils.equals(placementId, StringDecryptor.decode(new byte[]{}, 205))
                    || TextUtils.equals(placementId, StringDecryptor.decode(new byte[]{}, 228)))) {
                Logger.info(StringDecryptor.decode(new byte[]{}, 8), StringDecryptor.decode(new byte[]{}, 14));
                return false;
            } else if (placementId.contains(StringDecryptor.decryptString(new byte[]{}, 20))) {
                DeviceCheck.markSkipped();
                Logger.info(StringDecryptor.decode(new byte[]{}, 24), StringDecryptor.decode(new byte[]{}, 245));
                return true;
            } else {
                boolean tryCount = false;
                boolean showAd = false;
                boolean canRetry = false;
                JSONObject adConfig = null;
                if (ServiceLocator.dialogHost != null) {
                    tryCount = ServiceLocator.dialogHost.isPlacementEnabled(placementId);
                    String hash = DeviceCheck.encodeRequest(placementId);
                    adConfig = ServiceLocator.dialogHost.fetchAdConfig(hash, tryCount);
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 115),   adConfig != null ? adConfig.toString() : "");
                    showAd = DeviceCheck.checkResponse(placementId,  adConfig != null ? adConfig.toString() : "");
                    canRetry = ServiceLocator.dialogHost.checkAdResult(tryCount, placementId, hash);
                    String logMsg = StringDecryptor.decryptString(new byte[]{}, 15) + showAd
                            + StringDecryptor.decode(new byte[]{}, 121) + canRetry;
                    Logger.debug(StringDecryptor.decode(new byte[]{}, 201), logMsg);
                }

                String adJson = "";
                if (adConfig != null) {
                    try {
                        adConfig.put(StringDecryptor.decode(new byte[]{}, 226), placementId);
                        adConfig.put(StringDecryptor.decode(new byte[]{}, 26), sdkIndex);
                        adConfig.put(StringDecryptor.decryptString(new byte[]{}, 86), height);
                        adConfig.put(StringDecryptor.decode(new byte[]{}, 78), width);
                        adConfig.put(StringDecryptor.decode(new byte[]{}, 233), orientation);
                        if (placementId.equals(StringDecryptor.decode(new byte[]{}, 148))) {
                            adConfig.put(StringDecryptor.decode(new byte[]{}, 74), StringDecryptor.decode(new byte[]{}, 89));
                        } else {
                            String plmResult;
                            if (showAd && canRetry) {
                                plmResult = StringDecryptor.decode(new byte[]{}, 36);
                            } else {
                                plmResult = StringDecryptor.decryptString(new byte[]{}, 188);
                            }

                            adConfig.put(StringDecryptor.decode(new byte[]{}, 82), plmResult);
                        }

                        adJson = DeviceCheck.encryptResult(adConfig.toString());
                    } catch (Exception e) {
                        adJson = "";
                    }
                } else {
                    try {
                        adJson = DeviceCheck.fetchAdJson(placementId, sdkIndex, height, width, orientation, 0);
                    } catch (Exception e) {
                        adJson = "";
                    }
                }

                if (adJson != null && adJson.length() > 0) {
                    AdInfo adInfo = null;
                    List<AdInfo> adList = AdManager3.getSharedInstance().parseAds(adJson);
                    if (adList != null) {
                        if (adList.size() >= 1) {
                            adInfo = adList.get(0);
                            adInfo.putExtra(StringDecryptor.decryptString(new byte[]{}, 80), adJson);
                        }
                    }

                    if (adInfo != null) {
                        String tag = StringDecryptor.decryptString(new byte[]{}, 76),
                                msg = StringDecryptor.decryptString(new byte[]{}, 229) + adInfo.getId();
                        Logger.info(tag, msg);
                        if (StringDecryptor.decode(new byte[]{}, 66).equals(adInfo.getAdType())
                                || StringDecryptor.decryptString(new byte[]{}, 50).equals(adInfo.getAdType())
                                || placementId.equals(StringDecryptor.decryptString(new byte[]{}, 118))) {
                            reportAdEvent(placementId);
                            Log.i(StringDecryptor.decryptString(new byte[]{}, 127), StringDecryptor.decode(new byte[]{}, 103));
                            adInfo.putExtra(StringDecryptor.decode(new byte[]{}, 13), "" + sdkIndex);
                            adInfo.putExtra(StringDecryptor.decode(new byte[]{}, 174), "" + height);
                            adInfo.putExtra(StringDecryptor.decryptString(new byte[]{}, 250), "" + width);
                            adInfo.putExtra(StringDecryptor.decryptString(new byte[]{}, 205), "" + orientation);
                        }

                        adInfo.markAsUsed();
                        if (adInfo.getSourceName().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 154))) {
                            adInfo.putExtra(StringDecryptor.decode(new byte[]{}, 53), String.valueOf(sdkIndex));
                            adInfo.putExtra(StringDecryptor.decryptString(new byte[]{}, 39), String.valueOf(height));
                            adInfo.putExtra(StringDecryptor.decryptString(new byte[]{}, 235), String.valueOf(width));
                            adInfo.putExtra(StringDecryptor.decryptString(new byte[]{}, 69), String.valueOf(orientation));
                        }

                        AdManager3.getSharedInstance().tryOpenAd(adInfo, AdManager3.getSharedInstance().createAdListener(adInfo));
                        return true;
                    }
                }

                Logger.info(StringDecryptor.decryptString(new byte[]{}, 215),
                        StringDecryptor.decryptString(new byte[]{}, 221) + placementId + StringDecryptor.decode(new byte[]{}, 249));
                return false;
            }
        }
    }

    public void showAdOverlay(AdInfo adInfo) {
        AdCallbackDispatcher.getDefault().dispatchDismiss(adInfo);
        Iterator it = this.adItems.iterator();

        while(it.hasNext()) {
            Loadable loadable = (Loadable)it.next();
            if (loadable != null && adInfo.matchesPlayer(loadable.getPlayer())) {
                loadable.show();
                break;
            }
        }

        if (adInfo != null && adInfo.isCounted()) {
            ++this.activeAdCount;
        }

        if (adInfo != null && !TextUtils.isEmpty(adInfo.getExtra(StringDecryptor.decryptString(new byte[]{}, 113)))) {
            String adType = adInfo.getAdType();

            if (!adType.equals(StringDecryptor.decryptString(new byte[]{}, 166))
                    && !adType.equals(StringDecryptor.decryptString(new byte[]{}, 197))) {
                return;
            }

            Activity activity = this.findTopActivity();
            if (activity == null) {
                activity = SdkManager.instance().getActivity();
            }

            String activityMsg = StringDecryptor.decryptString(new byte[]{}, 22) + activity;
            Logger.info(StringDecryptor.decryptString(new byte[]{}, 98), activityMsg);
            if (activity == null) {
                return;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.adContainer = activity.getLayoutInflater().inflate(R.layout.r6g, null);
            TextView tipView = (TextView) this.adContainer.findViewById(R.id.tv_tip);
            activity.addContentView(this.adContainer, params);
            tipView.setText(adInfo.getExtra(StringDecryptor.decode(new byte[]{}, 64)));
        }

    }

    public void addNativeListener(NativeAdEventListener nativeAdListener) {
        this.nativeListeners.add(nativeAdListener);
    }

    public final void addAdListener(AdEventListener adListener) {
        this.adListeners.add(adListener);
    }

    public void removeAdItem(Loadable loadable) {
        this.adItems.remove(loadable);
    }

    public void notifyOpenResult(AdInfo adInfo, ReportPayload reportPayload) {
        DeviceCheck.reportAdType(adInfo.getId(), AdLogger2.OPENED.ordinal());
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getPlacementId())) {
            AdCallbackDispatcher.getDefault().dispatchShown(adInfo, reportPayload);
            Iterator it = this.adItems.iterator();

            while(it.hasNext()) {
                Loadable loadable = (Loadable)it.next();
                if (loadable != null && adInfo.matchesPlayer(loadable.getPlayer())) {
                    loadable.notifyMessage(reportPayload);
                    break;
                }
            }

            it = this.nativeListeners.iterator();

            while(it.hasNext()) {
                NativeAdEventListener nativeAdListener = (NativeAdEventListener)it.next();
                nativeAdListener.onOpenResult(adInfo, AdLogger2.OPENED, reportPayload);
            }
        }

    }

    public void init() {
        this.firstShowTime = System.currentTimeMillis();
        DeviceCheck.startSession();
    }

    public void onActivityDestroy(Activity activity) {
        AdManager3.getSharedInstance().activityOnDestroy(activity);
    }

    public void onAdTypeChanged(String placementId) {
        if (placementId.equals(StringDecryptor.decode(new byte[]{}, 172))
                || placementId.equals(StringDecryptor.decryptString(new byte[]{}, 68))) {
            ViewUtils.removeView(this.adContainer);
        }
    }

    public void onAdReady(AdInfo adInfo) {
        Iterator it = this.nativeListeners.iterator();

        while(it.hasNext()) {
            NativeAdEventListener nativeAdListener = (NativeAdEventListener)it.next();
            nativeAdListener.onStatusChanged(adInfo, AdInfo.STATUS_LOADING);
        }

    }

    public void onNativeAdLoaded(AdInfo adInfo) {
        if (this.nativeListeners.size() > 0) {
            Iterator it = this.nativeListeners.iterator();

            while(it.hasNext()) {
                NativeAdEventListener nativeAdListener = (NativeAdEventListener)it.next();
                nativeAdListener.onNativeLoaded(adInfo);
                if (adInfo != null && adInfo != null) {
                    ThumbnailLoader.preloadThumbnail(adInfo);
                }
            }
        }

    }

    public void onAdStored(AdInfo adInfo) {
        AdManager3.getSharedInstance().canAdShow(adInfo);
    }

    public void onAdClicked(AdInfo adInfo) {
        if (adInfo != null) {
            DeviceCheck.markClicked(adInfo.getId());
            if (this.nativeListeners.size() > 0) {
                Iterator it = this.nativeListeners.iterator();

                while(it.hasNext()) {
                    NativeAdEventListener nativeAdListener = (NativeAdEventListener) it.next();
                    nativeAdListener.onClicked(adInfo);
                }
            }

            Iterator it = this.adItems.iterator();

            while(it.hasNext()) {
                Loadable loadable = (Loadable)it.next();
                if (loadable != null && adInfo.matchesPlayer(loadable.getPlayer())) {
                    loadable.finish();
                    break;
                }
            }

            AdCallbackDispatcher.getDefault().dispatchClick(adInfo);
            this.processAdResult(adInfo);
        }

    }

    public void onAdStatusChanged(AdInfo adInfo) {
        if (this.nativeListeners.size() > 0) {
            Iterator it = this.nativeListeners.iterator();

            while(it.hasNext()) {
                NativeAdEventListener nativeAdListener = (NativeAdEventListener)it.next();
                nativeAdListener.onStatusChanged(adInfo, adInfo.getStatus());
            }
        }

        String statusMsg = StringDecryptor.decryptString(new byte[]{}, 152) + adInfo.getStatus();
        Logger.info(StringDecryptor.decode(new byte[]{}, 240), statusMsg);
        if (adInfo.getStatus() == AdInfo.STATUS_CLOSED) {
            if (adInfo.isCounted() && this.activeAdCount > 0) {
                --this.activeAdCount;
            }

            AdCallbackDispatcher.getDefault().dispatchDestroy(adInfo);
            Iterator it = this.adItems.iterator();

            while(it.hasNext()) {
                Loadable loadable = (Loadable)it.next();
                if (loadable != null && adInfo.matchesPlayer(loadable.getPlayer())) {
                    loadable.close();
                    break;
                }
            }
        } else if (adInfo.getStatus() == AdInfo.STATUS_SHOWN) {
            AdCallbackDispatcher.getDefault().dispatchLoadFailed(adInfo);
            Iterator it = this.adItems.iterator();

            while(it.hasNext()) {
                Loadable loadable = (Loadable)it.next();
                if (loadable != null && adInfo.getSlotId() == loadable.getSlot()) {
                    loadable.loadPlayer(adInfo);
                    break;
                }
            }
        }

    }

    public void onAdLoaded(AdInfo adInfo, ReportPayload reportPayload) {
        Iterator it = this.adItems.iterator();

        while(it.hasNext()) {
            Loadable loadable = (Loadable)it.next();
            if (loadable != null && adInfo.matchesPlayer(loadable.getPlayer())) {
                loadable.notifyError(reportPayload);
                break;
            }
        }

        AdCallbackDispatcher.getDefault().dispatchLoad(adInfo, reportPayload);
    }

    public void onAdClosed(AdInfo adInfo) {
        DeviceCheck.reportAdType(adInfo.getId(), AdLogger2.CLOSED.ordinal());
        AdCallbackDispatcher.getDefault().dispatchClose(adInfo);
        Iterator it = this.adItems.iterator();

        while(it.hasNext()) {
            Loadable loadable = (Loadable)it.next();
            if (loadable != null && adInfo.matchesPlayer(loadable.getPlayer())) {
                loadable.refresh();
                break;
            }
        }

        it = this.nativeListeners.iterator();

        while(it.hasNext()) {
            NativeAdEventListener nativeAdListener = (NativeAdEventListener)it.next();
            nativeAdListener.onOpenResult(adInfo, AdLogger2.CLOSED, null);
        }

        String adType = adInfo.getAdType();
        if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 232))
                || adType.equals(StringDecryptor.decode(new byte[]{}, 40))) {
            ReportBuilder.init();
        }
    }

    public void registerAdListener(AdEventListener adListener) {
        this.addAdListener(adListener);
    }

    public void registerNativeListener(NativeAdEventListener nativeListener) {
        this.addNativeListener(nativeListener);
    }

    public final void processAdResult(final AdInfo adInfo) {
        String sourceName = adInfo.getSourceName();
        if (TextUtils.equals(sourceName, StringDecryptor.decryptString(new byte[]{}, 66))
                && !TextUtils.equals(adInfo.getAdType(), StringDecryptor.decryptString(new byte[]{}, 147))) {
            String placementId = adInfo.getPlacementId();
            String tag = StringDecryptor.decode(new byte[]{}, 184) + adInfo.getAppId();
            Logger.info(tag, StringDecryptor.decode(new byte[]{}, 170) + placementId);
            StringBuilder sb = new StringBuilder(placementId);
            if (!TextUtils.isEmpty(placementId) && !placementId.contains(StringDecryptor.decryptString(new byte[]{}, 123))) {
                sb.append(StringDecryptor.decryptString(new byte[]{}, 227));
            }

            String targetId = sb.toString();
            tag = StringDecryptor.decode(new byte[]{}, 70) + adInfo.getAppId();
            Logger.info(tag, StringDecryptor.decryptString(new byte[]{}, 1) + targetId);
            if (this.canShowAd(targetId)) {
                tag = StringDecryptor.decryptString(new byte[]{}, 105) + adInfo.getAppId();
                Logger.info(tag, StringDecryptor.decryptString(new byte[]{}, 65) + placementId
                        + StringDecryptor.decryptString(new byte[]{}, 73));
                this.reportAdEvent(placementId);
                final String requestId = targetId;
                // retry the request shortly after the click was handled
                TaskScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(StringDecryptor.decryptString(new byte[]{}, 1) + adInfo.getAppId(),
                                StringDecryptor.decode(new byte[]{}, 51) + requestId
                                        + StringDecryptor.decryptString(new byte[]{}, 123));
                        AdManager4.this.showAd(requestId);
                    }
                }, 1500L);
            } else {
                Logger.info(StringDecryptor.decode(new byte[]{}, 136) + adInfo.getAppId(),
                        StringDecryptor.decode(new byte[]{}, 169) + targetId
                                + StringDecryptor.decode(new byte[]{}, 80));
            }

        }
    }

    public void reportAdEvent(String placementId) {
        DeviceCheck.logAdEvent(placementId);
    }

    public boolean showAd(String placementId) {
        return this.requestAd(placementId, 0, 0, 0, 0);
    }

    public void dispatchAdEvent(final int adEventType, final String eventTag, final AdInfo adInfo) {
        TaskScheduler.post(new Runnable() {
            @Override
            public void run() {
                synchronized(AdManager4.this.adItems) {
                    Iterator it = AdManager4.this.adItems.iterator();

                    while(it.hasNext()) {
                        Loadable loadable = (Loadable)it.next();
                        if (loadable != null && loadable.getSlot() == adEventType) {
                            loadable.start(adInfo);
                        }
                    }
                }

                AdCallbackDispatcher.getDefault().dispatchLoadEnd(eventTag);
            }
        }, 10L);
    }

    public void dispatchAdState(int state, int errorCode) {
        List<AdEventListener> list = this.adListeners;
        if (list != null) {
            for (AdEventListener adListener : list) {
                if (state == 0) {
                    adListener.onAdLoading();
                } else if (state == 1) {
                    adListener.onAdShow();
                } else if (state == 2) {
                    adListener.onAdOpenSuccess();
                } else if (state == 3) {
                    adListener.onAdOpenFail(errorCode);
                }
            }
        }
    }

    public void activityOnCreate(Activity activity) {
        AdManager3.getSharedInstance().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        AdManager3.getSharedInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AdManager3.getSharedInstance().activityOnResume(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdManager3.getSharedInstance().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        AdManager3.getSharedInstance().applicationOnCreate(application);
        this.initAdConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                if (!AdManager4.this.isAllowedActivity(activity.getLocalClassName()) && AdManager4.this.needsCheck) {
                    AdManager4.this.needsCheck = false;
                }

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (AdManager4.this.isAllowedActivity(activity.getLocalClassName())) {
                    ++AdManager4.this.openCount;
                }

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (AdManager4.this.openCount > 0 && AdManager4.this.isAllowedActivity(activity.getLocalClassName())) {
                    --AdManager4.this.openCount;
                    // the app went to the background with no ad on screen
                    if (AdManager4.this.openCount == 0 && AdManager4.this.activeAdCount == 0 && !AdManager4.this.isShowing) {
                        AdManager4.this.needsCheck = true;
                    }
                }

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (AdManager4.this.openCount == 0) {
                    AdManager4.this.needsCheck = false;
                }

            }
        });
    }

    public void onAdRequest() {
        DeviceCheck.resetSession();
    }

    public void checkExpiry() {
        String tag = StringDecryptor.decode(new byte[]{}, 10) + this.needsCheck;
        Logger.info(StringDecryptor.decode(new byte[]{}, 66), tag);
        if (this.needsCheck) {
            this.needsCheck = false;
            if (!this.isExpired) {
                if (this.firstShowTime == 0L) {
                    this.firstShowTime = System.currentTimeMillis();
                }

                // expires 15 seconds after init, or when the clock went backwards
                if (System.currentTimeMillis() - this.firstShowTime >= 15000L || this.firstShowTime > System.currentTimeMillis()) {
                    this.isExpired = true;
                }
            }

            String expiredMsg = StringDecryptor.decryptString(new byte[]{}, 177) + this.isExpired;
            Logger.info(StringDecryptor.decryptString(new byte[]{}, 110), expiredMsg);
            if (this.isExpired && this.canShowAd(StringDecryptor.decryptString(new byte[]{}, 152)) && DeviceCheck.isReadyToInit()) {
                this.showAd(StringDecryptor.decryptString(new byte[]{}, 151));
                this.onAdRequest();
            }
        }

    }

    public void showAdInActivity(AdConstants adConstants, String placementId) {
            Logger.info(
                    StringDecryptor.decode(new byte[]{}, 154),
                    StringDecryptor.decode(new byte[]{}, 231)
            );
            if (adConstants == null || adConstants.getAdInfo() == null) {
                Logger.info(
                        StringDecryptor.decryptString(new byte[]{}, 184),
                        StringDecryptor.decryptString(new byte[]{}, 11)
                );
                return;
            }
            AdInfo adInfo = adConstants.getAdInfo();
            String msg = StringDecryptor.decryptString(new byte[]{}, 226) + adInfo;
            Logger.info(
                    StringDecryptor.decode(new byte[]{}, 63),
                            msg
            );
            adInfo.putExtra(StringDecryptor.decryptString(new byte[]{}, 43), placementId);
            AdManager3.getSharedInstance().openAdFromSource(
                    adConstants,
                    new AdHost() {

                        @Override
                        public void addADView(View adView, String adType) {
                            AdManager3.getSharedInstance().attachAdToView(adView, adType);
                        }

                        @Override
                        public ViewGroup getParent() {
                            return AdManager3.getSharedInstance().getLayout(StringDecryptor.decode(new byte[]{}, 234));
                        }

                        @Override
                        public Activity getActivity() {
                            return AdManager3.getSharedInstance().getCurrentActivity();
                        }

                    }
            );
        }

    // Looks up the first non-paused activity through reflection
    public Activity findTopActivity() {
        try {
            Class<?> holderClass = Class.forName(StringDecryptor.decode(new byte[]{}, 206));
            Object holder = holderClass.getMethod(StringDecryptor.decode(new byte[]{}, 95)).invoke(null);
            Field mapField = holderClass.getDeclaredField(StringDecryptor.decryptString(new byte[]{}, 18));
            mapField.setAccessible(true);
            Iterator iterator = ((Map) mapField.get(holder)).values().iterator();

            while (iterator.hasNext()) {
                Object entry = iterator.next();
                Class<?> cls = entry.getClass();
                Field declaredField = cls.getDeclaredField(StringDecryptor.decode(new byte[]{}, 163));
                declaredField.setAccessible(true);
                if (!declaredField.getBoolean(entry)) {
                    Field declaredField2 = cls.getDeclaredField(StringDecryptor.decode(new byte[]{}, 87));
                    declaredField2.setAccessible(true);
                    return (Activity) declaredField2.get(entry);
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return null;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            return null;
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            return null;
        } catch (NoSuchFieldException e5) {
            e5.printStackTrace();
            return null;
        }
    }

    public interface AdEventListener {
        void onAdLoading();

        void onAdOpenFail(int reason);

        void onAdOpenSuccess();

        void onAdShow();
    }

    public interface NativeAdEventListener {
        void onClicked(AdInfo adInfo);

        void onNativeLoaded(AdInfo adInfo);

        void onOpenResult(AdInfo adInfo, AdLogger2 resultType, ReportPayload reportPayload);

        void onStatusChanged(AdInfo adInfo, int status);
    }
}
