/*
 * Connects a shared ad-manager contract to one ad SDK. It forwards loading, opening, closing,
 * splash and timeout calls to the AdManager2 singleton, and keeps process-wide switches in static
 * fields. applicationOnCreate installs observers that keep the background flag and weak references
 * to the SDK's interstitial and reward video activities up to date. loadAdSource starts the SDK
 * with the config store and reads three on/off switches at once and again after a successful SDK
 * init. Seven seconds later it fills rates and flags from the JSON notice in the app config.
 */
package com.ad.vivo.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.config.ConfigReader;
import com.device.DeviceInfo;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import java.lang.ref.WeakReference;

import ad.floaticon.AdManager2;
import ad.manager.AdCallback;
import ad.manager.AdInfo;
import ad.manager.BaseAdAdapter;
import ad.manager.ConfigStore;
import app.config.model2.AppConfig;
import app.core.SdkManager;
import app.core.StringKeys;
import app.core.StringTable;
import app.core.codec.StringDecryptor;
import app.util.LogUtils;
import app.util.TaskScheduler;

import org.json.JSONObject;

public class AdConfig extends BaseAdAdapter {
    /**
     * Set in onActivityCreated when the SDK's interstitial video activity is created. It is weak
     * so that this static field does not keep a finished activity alive. It stays null until the
     * first such activity appears.
     */
    public static WeakReference<Activity> plaqueActivity;
    /**
     * Set in the same way as plaqueActivity, but for the SDK's reward video activity.
     */
    public static WeakReference<Activity> rewardActivity;
    /**
     * Becomes true on the process-level ON_PAUSE and when the one activity whose simple name is
     * matched in onActivityPaused pauses. Only the process-level ON_RESUME resets it to false.
     */
    public static boolean isBackGoud = false;
    public static boolean isAcBackOpen = false;
    /**
     * Filled from the notice JSON by optInt, so a missing or non-numeric key leaves it at 0.
     */
    public static int p_trans_rate = 0;
    //X5,x6广告开关
    public static boolean x5Open = false;

    /**
     * Both rates come from the notice JSON. On the first launch x5_rate is then forced to 100.
     */
    public static int x5_rate = 0;
    public static int x6_rate = 0;
    public static boolean x6Open = false;
    public static boolean fcOpen = false;
    /**
     * These integer switches default to 0 through optInt when the notice lacks their keys.
     */
    public static int pf_o = 0;
    public static int pc_o = 0;
    public static int vf_o = 0;
    /**
     * Each flag is true only when its notice value is a nonzero integer. A value of 0 or a missing
     * key gives false.
     */
    public static boolean ts_o = false;
    public static boolean tc_o = false;
    public static boolean out_ts_o = false;
    public static boolean out_tc_o = false;

    /**
     * Set to an empty string, not null, when the notice has no such key.
     */
    public static String btnCtr = "";
    public static int y_btn_ctr = 0;
    public static String shileThirdAd = "";
    public static String outShileThirdAd = "";


    public static final String adapterName = StringDecryptor.decodeString(new byte[]{}, 236);
    public static final String TAG = StringDecryptor.decodeString(new byte[]{}, 172);
    /**
     * A per-instance guard, so that AdManager2 is initialised at most once per adapter object.
     */
    public boolean hasInit = false;

    /**
     * No check is performed; the call returns without effect.
     */
    @Override
    public void checkAD(AdInfo adInfo) {

    }

    @Override
    public void applicationOnCreate(Application application) {
        // The base class runs its own setup before these observers are added.
        super.applicationOnCreate(application);
        // ProcessLifecycleOwner reports pause and resume for the app as a whole. A switch between
        // two activities of the same app therefore does not flip isBackGoud.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_RESUME)) {
                    isBackGoud = false;
                } else if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                    isBackGoud = true;
                }
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Matched by instanceof, so subclasses of the SDK's activities are also captured.
                // A newer activity of either kind replaces the earlier reference.
                if (activity instanceof InterstitialVideoActivity) {
                    plaqueActivity = new WeakReference<Activity>(activity);
                    LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 85), StringDecryptor.decryptString(new byte[]{}, 110));
                } else if (activity instanceof RewardVideoActivity) {
                    LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 50), StringDecryptor.decryptString(new byte[]{}, 115));
                    rewardActivity = new WeakReference<Activity>(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // The comparison uses the simple class name, so a class with that name in any
                // package matches. The flag is set here regardless of the process-level state.
                if (activity.getClass().getSimpleName().equals(StringDecryptor.decodeString(new byte[]{}, 191))) {
                    isBackGoud = true;
                    LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 230), StringDecryptor.decodeString(new byte[]{}, 4) + isBackGoud);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    @Override
    public String getName() {
        return StringDecryptor.decodeString(new byte[]{}, 109);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        // Later calls skip AdManager2 init but still run super.init and return true.
        if (!hasInit) {
            AdManager2.getInstance().init();
            LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 170), StringDecryptor.decodeString(new byte[]{}, 101));
            hasInit = true;
        }
        // Returns true on every call, including repeated ones.
        return true;
    }

    @Override
    public void loadAD(AdInfo adInfo) {
        AdManager2.getInstance().loadAD(adInfo);
    }

    @Override
    public void loadAdSource(ConfigStore configStore) {
        LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 220), StringDecryptor.decodeString(new byte[]{}, 4));
        AdManager2.getInstance().initSDK(configStore);
        // Each switch is true only when the config value equals its expected string exactly. These
        // first reads use whatever configuration ConfigReader holds at this moment.
        x5Open = ConfigReader.getConfigValue(StringDecryptor.decodeString(new byte[]{}, 21)).equals(StringDecryptor.decryptString(new byte[]{}, 8));
        x6Open = ConfigReader.getConfigValue(StringDecryptor.decodeString(new byte[]{}, 158)).equals(StringDecryptor.decodeString(new byte[]{}, 41));
        fcOpen = ConfigReader.getConfigValue(StringDecryptor.decodeString(new byte[]{}, 249)).equals(StringDecryptor.decryptString(new byte[]{}, 185));
        // The three switches are read again after the SDK reports KEY_INIT with VALUE_OK. Values
        // available only after init then replace the ones read above. Every other event or result
        // is ignored.
        SdkManager.instance().addListener(new SdkManager.ActivityListener() {
            @Override
            public void onEvent(StringKeys key, StringTable table) {
                if (key == StringKeys.KEY_INIT) {
                    if (table == StringTable.VALUE_OK) {
                        x5Open = ConfigReader.getConfigValue(StringDecryptor.decryptString(new byte[]{}, 100)).equals(StringDecryptor.decodeString(new byte[]{}, 71));
                        x6Open = ConfigReader.getConfigValue(StringDecryptor.decodeString(new byte[]{}, 188)).equals(StringDecryptor.decryptString(new byte[]{}, 178));
                        fcOpen = ConfigReader.getConfigValue(StringDecryptor.decryptString(new byte[]{}, 206)).equals(StringDecryptor.decodeString(new byte[]{}, 108));
                        LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 35), x5Open ? StringDecryptor.decodeString(new byte[]{}, 245) : StringDecryptor.decryptString(new byte[]{}, 8));
                        LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 82), fcOpen ? StringDecryptor.decryptString(new byte[]{}, 123) :
                                StringDecryptor.decodeString(new byte[]{}, 144));
                    }
                }
            }
        });

        // Parse the ad settings from the config notice after a delay
        TaskScheduler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the config is null or its notice is empty, every field below keeps its
                // previous value.
                AppConfig appConfig = SdkManager.instance().getAdConfig();
                if(appConfig != null){
                    String notice = appConfig.getNotice();
                    LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 44), StringDecryptor.decodeString(new byte[]{}, 126)+ notice);
                    if(!TextUtils.isEmpty(notice)){
                        try{
                            // A malformed notice makes this constructor throw before any field is
                            // assigned, and the catch below handles it. In that case nothing
                            // changes and the first-launch override is skipped.
                            JSONObject json = new JSONObject(notice);
                            // optInt without a fallback returns 0 for a missing or non-numeric
                            // key. A notice without rate keys therefore gives rates of 0.
                            x5_rate = json.optInt(StringDecryptor.decryptString(new byte[]{}, 90));
                            x6_rate = json.optInt(StringDecryptor.decryptString(new byte[]{}, 117));
                            pf_o = json.optInt(StringDecryptor.decodeString(new byte[]{}, 194));
                            pc_o = json.optInt(StringDecryptor.decodeString(new byte[]{}, 141));
                            vf_o = json.optInt(StringDecryptor.decryptString(new byte[]{}, 131));
                            // For example, a value of 2 yields true, while 0 or a missing key
                            // yields false.
                            ts_o = json.optInt(StringDecryptor.decryptString(new byte[]{}, 170),0) != 0;
                            tc_o = json.optInt(StringDecryptor.decodeString(new byte[]{}, 3),0) != 0;

                            out_ts_o = json.optInt(StringDecryptor.decryptString(new byte[]{}, 157),0) != 0;
                            out_tc_o = json.optInt(StringDecryptor.decryptString(new byte[]{},244),0) != 0;
                            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 243),StringDecryptor.decodeString(new byte[]{}, 35) + ts_o + StringDecryptor.decodeString(new byte[]{}, 86) + tc_o + StringDecryptor.decodeString(new byte[]{}, 3) + out_ts_o+StringDecryptor.decryptString(new byte[]{}, 124) + out_tc_o);

                            // optString with an empty fallback keeps these strings non-null when
                            // keys are absent.
                            btnCtr = json.optString(StringDecryptor.decodeString(new byte[]{}, 144),"");
                            y_btn_ctr = json.optInt(StringDecryptor.decodeString(new byte[]{}, 34));
                            shileThirdAd = json.optString(StringDecryptor.decodeString(new byte[]{}, 219),"");
                            outShileThirdAd = json.optString(StringDecryptor.decodeString(new byte[]{}, 60),"");
                            p_trans_rate = json.optInt(StringDecryptor.decodeString(new byte[]{}, 230));
                            LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 103), StringDecryptor.decodeString(new byte[]{}, 214) + p_trans_rate);

                            LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 89), pc_o == 1 ? StringDecryptor.decodeString(new byte[]{}, 31) : StringDecryptor.decodeString(new byte[]{}, 126));

                            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 66) + shileThirdAd);
                            LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 253), StringDecryptor.decryptString(new byte[]{}, 149) + outShileThirdAd);
                            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 145), StringDecryptor.decryptString(new byte[]{}, 238) + pf_o);
                            LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 14), StringDecryptor.decryptString(new byte[]{}, 106) + vf_o);
                            LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 203), StringDecryptor.decodeString(new byte[]{}, 152) + ts_o);
                            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 193), StringDecryptor.decodeString(new byte[]{}, 228) + tc_o);
                            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 55), StringDecryptor.decodeString(new byte[]{}, 122) + x5_rate + StringDecryptor.decryptString(new byte[]{}, 41) + x6_rate);
                            /**
                             * 安装-启动次数等于1 纯量投放
                             */
                            if (DeviceInfo.getStoredLaunchCount() == 1) {
                                // This runs after the notice fields are read, so it overrides
                                // them. A notice rate of 30 becomes 100 and x5Open becomes true,
                                // even if the config switch was off. It is reached only when the
                                // notice parsed without error.
                                x5_rate = 100;
                                x5Open = true;
                                LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 100), x5Open ? (StringDecryptor.decryptString(new byte[]{}, 196)) :
                                        (StringDecryptor.decryptString(new byte[]{}, 70) + x5_rate));
                            }
                        }catch (Exception e){
                            // Any exception in parsing or in the launch-count check stops the
                            // remaining steps. Fields assigned before the failure keep their new
                            // values.
                            e.printStackTrace();
                        }
                    }
                }
            }
        },7000);
    }
    @Override
    public boolean onBackPressed() {
        // Returns AdManager2's result unchanged.
        return AdManager2.getInstance().onBackPressed();
    }

    @Override
    public void openAD(AdInfo adInfo, AdCallback callback) {
        // The callback is passed through, and AdManager2 reports the outcome to it.
        AdManager2.getInstance().openAD(adInfo, callback);
    }

    @Override
    public void closeAD(AdInfo adInfo) {
        AdManager2.getInstance().closeAD(adInfo);
    }

    @Override
    public void openSplash(String container, String height, String reloadTime, String splashInfo) {
        // All four splash parameters are strings and are passed on without checks or parsing.
        AdManager2.getInstance().openSplash(container,height,reloadTime,splashInfo);
    }

    /**
     * An extra overload not declared by the base type. Code must hold an AdConfig reference to
     * call it.
     */
    public void openSplash(AdInfo adInfo, String height) {
        AdManager2.getInstance().openSplash(adInfo, height);
    }

    @Override
    public void clearTimeOutAd(AdInfo adInfo) {
        // Delegates timeout cleanup for this ad entirely to AdManager2.
        AdManager2.getInstance().clearTimeOutAd(adInfo);
    }
}
