/*
 * Routes ad requests to one of seven controller objects by the ad's type string, and holds
 * requests back until the ad SDK reports successful initialization. init() must run first: it
 * creates every controller, forwards the top activity's resume, pause and destroy events to them,
 * and registers an init-success callback. Before the SDK is ready, loadAD caches requests by
 * position id and openSplash keeps one pending splash request and starts initialization. The
 * callback then loads the pending splash, replays each cached request through loadAD and empties
 * both caches.
 */
package ad.floaticon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ad.manager.AdInfo;
import ad.manager.AdManager3;
import ad.core.api.base.AdSdkConfig;
import ad.manager.AdViewHost;
import app.core.SdkManager;
import app.util.LogUtils;
import ad.vivo.init.VivoAdInitManager;
import app.core.codec.StringDecryptor;

/**
 * 广告管理器
 * <p>
 * 1、针对上层提供统一调度的入口，上层业务不用担心sdk内部实现细节；
 * 2、将所有的广告配置信息，封装到AdInfo中，便于传递数据;
 * 3、初始化sdk以后，马上加载开屏;如果sdk没有初始化，则此时先缓存开屏参数，初始化成功以后，再加载开屏广告;
 */
public class AdManager2 {
    /**
     * Prefix added to every log message written by this class.
     */
    public static String TAG = StringDecryptor.decode(new byte[]{}, 18);


    /**
     * Created on the first getInstance call and returned by every later call; the public
     * constructor can still build separate instances that share none of this state.
     */
    private static AdManager2 mInstance;

    private final int RESUME = 1;
    private boolean isFirstSplash = true;
    /**
     * Holds at most one pending splash request, set by openSplash while the SDK is not ready; a
     * second call before success overwrites the first, and onSuccess loads it once and then nulls
     * it.
     */
    private AdInfo splashParam;
    //广告参数需要缓存，当sdk初始化以后，进行加载广告
    private Map<String, AdInfo> adParamMap = new HashMap<>();

    //广告代理
    private BannerAdController mVivoAgent;                      //banner广告
    private NativeAdController mVivoNativeAgent;                //信息流广告
    /**
     * Serves feed-message ads and also any splash request whose type does not match the one
     * handled by mVivoSplashAgent.
     */
    private NativeLoader mVivoNativeMAgent;                //信息流广告 | 开屏广告
    private FloatIconAdController mVivoIconAgent;               //互推广告
    private SplashAdLoader mVivoSplashAgent;                //开屏广告
    private IntersAdController mVivoPlaqueAgent;              //插屏广告
    private RewardAdController mVivoVideoAgent;                //激励视频广告

    public AdManager2() {
    }

    public static AdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager2();
        }
        return mInstance;
    }

    /**
     * 清除所有过期广告
     */
    public void clearTimeOutAd(AdInfo param) {
        // Passes the same param to each of the seven controllers, each of which applies its own
        // expiry rule; throws if init() has not created the controllers yet.
        mVivoAgent.clearTimeOutAd(param);
        mVivoSplashAgent.clearTimeOutAd(param);
        mVivoNativeAgent.clearTimeOutAd(param);
        mVivoNativeMAgent.clearTimeOutAd(param);
        mVivoIconAgent.clearTimeOutAd(param);
        mVivoPlaqueAgent.removeTimeOutAd(param);
        mVivoVideoAgent.removeCachedAd(param);
    }

    /**
     * 关闭广告
     */
    public void closeAD(AdInfo param) {
        String adType = param.getAdType();
        Log.i(StringDecryptor.decryptString(new byte[]{}, 50), TAG + StringDecryptor.decode(new byte[]{}, 6) + adType + StringDecryptor.decryptString(new byte[]{}, 91) + param.getAdId());
        //按类型字符串的哈希值分发
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 47))) {
                    mVivoAgent.closeBanner(param);
                }
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 184))) {
                    mVivoPlaqueAgent.closeAd(param);
                }
                break;
            case 433879839:
                if (adType.equals(StringDecryptor.decode(new byte[]{}, 185))) {
                    mVivoPlaqueAgent.closeAd(param);
                }
                break;
            case 112202875:
                if (adType.equals(StringDecryptor.decode(new byte[]{}, 14))) {
                    mVivoVideoAgent.finishAd(param);
                }
                break;
            case 3226745:
                if (adType.equals(StringDecryptor.decode(new byte[]{}, 227))) {
                    mVivoIconAgent.closeIconAd(param);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 初始化sdk
     */
    public boolean init() {
        // Each call builds fresh controllers, dropping any ads the previous ones held, and
        // registers one more lifecycle callback.
        mVivoAgent = new BannerAdController();
        mVivoNativeAgent = new NativeAdController();
        mVivoNativeMAgent = new NativeLoader();
        mVivoIconAgent = new FloatIconAdController();
        mVivoSplashAgent = new SplashAdLoader();
        mVivoPlaqueAgent = new IntersAdController();
        mVivoVideoAgent = new RewardAdController();
        //注册activity的生命周期监听
        SdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Events from activities other than the one SdkManager reports as top are ignored,
                // so a background activity cannot pause or resume the ads.
                Activity topActivity = SdkManager.getInstance().getTopActivity();
                if (topActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Activity topActivity = SdkManager.getInstance().getTopActivity();
                if (topActivity == activity) {
                    onPause();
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
                // Controllers are told to destroy only when the top activity itself is destroyed.
                Activity topActivity = SdkManager.getInstance().getTopActivity();
                if (topActivity == activity) {
                    onDestroy();
                }
            }
        });

        //初始化sdk完成以后，执行一些广告操作
        VivoAdInitManager.getInstance().setInitCallback(new VivoAdInitManager.InitCallback2() {
            @Override
            public void onSuccess() {
                // Pending work is replayed in a fixed order: the single cached splash first, then
                // every request cached by loadAD.
                if(null != splashParam){//开屏广告
                    //拉取信息流广告 | 开屏广告
                    if(TextUtils.equals(splashParam.getAdType(),StringDecryptor.decode(new byte[]{}, 123))){
                        // Uses the same type test as openSplash(AdInfo, String), so a cached
                        // splash goes to the same loader it would have reached if the SDK had been
                        // ready.
                        mVivoSplashAgent.loadSplash(splashParam.getPosId(),splashParam, null);
                    }else{
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Cleared so that a later success callback does not load the same splash
                    // again.
                    splashParam = null;
                }
                //加载广告
                for (Map.Entry<String, AdInfo> param : adParamMap.entrySet()) {
                    AdInfo adParam = param.getValue();
                    if (null != adParam) {
                        // The SDK now reports success, so loadAD dispatches this request instead
                        // of caching it again.
                        loadAD(adParam);
                    }
                }
                // Cleared only after the loop, because removing entries while iterating the entry
                // set would break the iteration.
                adParamMap.clear();
            }
        });


        return true;
    }

    /**
     * 初始化sdk
     */
    public void initSDK(AdSdkConfig adParms) {
        // Starts initialization only once it has not yet succeeded, passing the config URL; the
        // openSplash paths pass an app id instead.
        if (!VivoAdInitManager.getInstance().isInitSuccess()) {
            String configUrl = adParms.getConfigUrl();
            VivoAdInitManager.getInstance().init(AdManager3.getSharedInstance().getApplication(), configUrl);
        }

    }

    /**
     * 加载广告
     *
     * @param param 广告参数
     */
    public void loadAD(AdInfo param) {
        // A null request is dropped silently, so it is never cached or replayed.
        if (null == param) {
            return;
        }

        //还没有初始化sdk
        if (!VivoAdInitManager.getInstance().isInitSuccess()) {
            Log.i(StringDecryptor.decryptString(new byte[]{}, 193),TAG + StringDecryptor.decode(new byte[]{}, 106) + param.getAdType());
            // Keyed by position id, so a later request for the same position replaces the earlier
            // one: two calls with posId "p1" before init leave one entry and produce one load on
            // success.
            adParamMap.put(param.getPosId(), param);
            return;
        }

        String adType = param.getAdType();
        Log.i(StringDecryptor.decryptString(new byte[]{}, 74),TAG + StringDecryptor.decode(new byte[]{}, 23) + adType);
        //按类型字符串的哈希值分发
        switch (adType.hashCode()) {
            // This type reaches no controller; the param runs its own fallback and then reports
            // failure.
            case -895866265:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 173))) {
                    param.loadFallback();
                    param.reportFailure();
                }
                break;
            case -1396342996:
                if (adType.equals(StringDecryptor.decode(new byte[]{}, 155))) {
                    mVivoAgent.loadBanner(param);
                }
                break;
            case 108417:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 56))) {
                    // This and the next two types all load through NativeAdController.
                    mVivoNativeAgent.loadAD(param);
                }
                break;
            case -1733298371:
                if (adType.equals(StringDecryptor.decode(new byte[]{}, 8))) {
                    mVivoNativeAgent.loadAD(param);
                }
                break;
            case -2143881299:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 148))) {
                    mVivoNativeAgent.loadAD(param);
                }
                break;
            case 115328330:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 254))) {
                    // This type and the next one load through NativeLoader.loadMsg, the same path
                    // the splash fallback uses.
                    mVivoNativeMAgent.loadMsg(param);
                }
                break;
            case -1643404568:
                if (adType.equals(StringDecryptor.decode(new byte[]{}, 213))) {
                    mVivoNativeMAgent.loadMsg(param);
                }
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 200))) {
                    // Two type strings share the interstitial loader, the same pairing used in
                    // closeAD and openAD.
                    mVivoPlaqueAgent.loadPlaque(param);
                }
                break;
            case 433879839:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 67))) {
                    mVivoPlaqueAgent.loadPlaque(param);
                }
                break;
            case 112202875:
                if (adType.equals(StringDecryptor.decode(new byte[]{}, 106))) {
                    mVivoVideoAgent.loadRewardAd(param);
                }
                break;
            case 3226745:
                if (adType.equals(StringDecryptor.decode(new byte[]{}, 4))) {
                    mVivoIconAgent.loadIconAD(param);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 返回键的响应
     */
    public boolean onBackPressed() {
        // Returns the reward controller's isSupported result as-is; true tells the caller the back
        // press was handled.
        boolean backPressed = mVivoVideoAgent.isSupported();
        if (backPressed) {
            return true;
        }
        return false;
    }


    /**
     * 暂停时的响应
     */
    public void onPause() {
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 76),TAG + StringDecryptor.decode(new byte[]{}, 233));
        // Only the reward, splash and both native controllers receive pause; the banner, icon and
        // interstitial controllers do not.
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * 恢复时的响应
     */
    public void onResume() {
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 87),TAG + StringDecryptor.decryptString(new byte[]{}, 119));
        // Resume reaches the same four controllers as onPause, in the same order.
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * 销毁时的响应
     */
    public void onDestroy() {
        // Only the feed-native and icon controllers take part in destroy.
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * 展示广告
     *
     * @param param 广告参数
     */
    public void openAD(AdInfo param, AdViewHost viewHost) {
        String adType = param.getAdType();
        Log.i(StringDecryptor.decode(new byte[]{}, 77),TAG + StringDecryptor.decryptString(new byte[]{}, 52) + adType + StringDecryptor.decode(new byte[]{}, 164) + param.getAdId());
        //按类型字符串的哈希值分发
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 55))) {
                    mVivoAgent.openBanner(param, viewHost);
                }
                break;
            case -1643404568:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 234))) {
                    mVivoNativeMAgent.openSplash(param, viewHost);
                }
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 140))) {
                    mVivoPlaqueAgent.openPlaque(param, viewHost);
                }
                break;
            case 433879839:
                if (adType.equals(StringDecryptor.decode(new byte[]{}, 75))) {
                    mVivoPlaqueAgent.openPlaque(param, viewHost);
                }
                break;
            case 112202875:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 140))) {
                    mVivoVideoAgent.showRewardVideo(param, viewHost);
                }
                break;
            case 3226745:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 92))) {
                    mVivoIconAgent.openIconAd(param, viewHost);
                }
                break;
            case -895866265:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 210))) {
                    // For this type, opening means loading a splash into the supplied host rather
                    // than showing an already loaded ad.
                    mVivoSplashAgent.loadSplash(param.getPosId(), param, viewHost);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开开屏广告
     */
    public void openSplash(AdInfo param, String containViewId) {
        // The fixed key/value is set before the branch, so a splash cached for later loading
        // carries it as well.
        param.setParam(StringDecryptor.decode(new byte[]{}, 73),StringDecryptor.decode(new byte[]{}, 155));
        if (!VivoAdInitManager.getInstance().isInitSuccess()) {
            // Stored before init starts so the success callback can find it; init uses the param's
            // app id.
            this.splashParam = param;
            VivoAdInitManager.getInstance().init(AdManager3.getSharedInstance().getApplication(), param.getAppId());
        } else if (TextUtils.equals(param.getAdType(), StringDecryptor.decode(new byte[]{}, 123))) {
            mVivoSplashAgent.loadSplash(param.getPosId(), param, null);
        } else {
            mVivoNativeMAgent.loadMsg(param);
        }
    }

    /**
     * 开屏数据拉取
     *
     * @param posId      广告位id
     * @param appId      appId
     */
    public void openSplash(String posId, String appId, String adSource, String feedPushId) {
        // Builds the request from six entries: four from the arguments and two fixed pairs; the
        // resulting AdInfo is what both the cached and the immediate paths use.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(StringDecryptor.decryptString(new byte[]{}, 30), posId);
        param.put(StringDecryptor.decode(new byte[]{}, 11), appId);
        param.put(StringDecryptor.decode(new byte[]{}, 140), adSource);
        param.put(StringDecryptor.decode(new byte[]{}, 82), feedPushId);
        param.put(StringDecryptor.decode(new byte[]{}, 64), StringDecryptor.decryptString(new byte[]{}, 113));
        param.put(StringDecryptor.decryptString(new byte[]{}, 76), StringDecryptor.decryptString(new byte[]{}, 50));

        AdInfo adInfo = new AdInfo(param);
        // Mirrors openSplash(AdInfo, String): the request waits in splashParam and loads from the
        // success callback.
        if (!VivoAdInitManager.getInstance().isInitSuccess()) {//没有初始化完成，先缓存参数并初始化sdk
            this.splashParam = adInfo;
            VivoAdInitManager.getInstance().init(AdManager3.getSharedInstance().getApplication(), appId);
        } else {
            // Here the choice between loaders depends on feedPushId rather than the type, and
            // feedPushId must be non-null because equals is called on it.
            if (feedPushId.equals(StringDecryptor.decode(new byte[]{}, 76))) {
                mVivoSplashAgent.loadSplash(posId, adInfo, null);
            } else {
                // Creates the native loader on demand, so this path works even when init() has not
                // built one.
                if (null == mVivoNativeMAgent) {
                    mVivoNativeMAgent = new NativeLoader();
                }
                mVivoNativeMAgent.loadMsg(adInfo);
            }
        }

    }
}
