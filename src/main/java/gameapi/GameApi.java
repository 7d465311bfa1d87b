/*
 * Bridges the game's ad and purchase requests to the ad back ends through static state and a
 * Handler on the main looper. initWithActivity stores the Activity and builds that Handler. The
 * scheduling methods feed it integer message codes, and each code's case then calls AdManager,
 * adProvider or the purchase flow on the main thread. Most schedulers skip their work while
 * handler is null, but showInterWithDelay, showToast and showPurchaseDialog use handler or
 * activity directly, so initWithActivity has to run first. A rewarded request stores its
 * RewardListener, and the success or failure notifier calls it once and clears it.
 */
package gameapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import celb.BackgroundMusic;
import celb.utils.Constants;
import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;
import celb.work.SKUPlayerAcitvity;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.StringUtils;
import com.yyxx.buin.activity.MyMainActivity;
import com.yyxx.crglib.core.ResourceUtil;

import java.util.HashMap;

import ad.manager.AdManager4;
import api.client.AdReporter;
import api.client.XmlConfigStore;

import gameapi.ad.AdType;
import gameapi.ad.PendingPurchase;
import gameapi.ad.AdProvider;
import gameapi.ad.RewardListener;
import gameapi.callback.AdCallback;

public class GameApi {
    public static AdProvider adProvider;
    public static String adSource = "";
    /**
     * Last value passed to setAdsCtr; showAdWithActivity also forwards it to adProvider.attach.
     */
    public static int adsCtr = 1048044;
    public static Activity activity;
    /**
     * Ad position name that the 115 case reads when the message is delivered, so the last name set
     * before the message fires is the one shown.
     */
    public static String postInter = "intervalmainmenu";
    /**
     * Built in initWithActivity on the Activity's main looper; null until then.
     */
    public static Handler handler;
    /**
     * When set, purchase requests go straight to it with the item's fee-list index instead of
     * through the dialog.
     */
    public static PendingPurchase pendingPurchase;
    /**
     * Held for one reward only; both notify methods clear it after calling it.
     */
    public static RewardListener rewardListener;
    public static AdCallback adCallback;

    static {
        new HashMap<>();
    }

    public static void setAdsCtr(int ctr) {
        adsCtr = ctr;
        Log.e("Holo_Debug", "ads_ctr " + adsCtr);
    }

    /**
     * Returns false, so every isAdsDisabled guard in this class lets the ad path run.
     */
    public static boolean isAdsDisabled() {
        return false;
    }

    public static void initAdSdk(Application application) {
        if (adProvider != null) {
            adProvider.init(application);
        }
    }

    /**
     * Not ready when no provider is set; otherwise the provider decides.
     */
    public static boolean isAdTypeReady(final AdType adType) {
        if (isAdsDisabled() || adProvider == null) {
            return false;
        }
        return adProvider.isReady(adType);
    }

    /**
     * Asks AdManager about the reward position rather than adProvider.
     */
    public static boolean isVideoReady2() {
        boolean isReady = AdManager.instance().isVideoReady("dj_mfzs");
        MLog.info(GameApi.class.getSimpleName(), "isVideoReady for [dj_mfzs], return: " + isReady);
        return isReady;
    }

    public static void markAdsShown() {
        // Stores "1" with a save time of 5 seconds, so isKeyMissing reports true again once the
        // entry expires.
        CacheDiskUtils.getInstance().put(Constants.Keys, "1", 5);
    }

    public static void refreshAdsAgain() {
        refreshAds();
    }

    public static void requestAd(final AdType adType) {
        showAd(adType);
    }

    /**
     * Together with the 290 case this forms a weekly loop: refresh, repost 290 a week out, then
     * refreshAdsAgain lands back here.
     */
    public static void refreshAds() {
        if (adProvider != null) {
            adProvider.refresh();
        }
        scheduleRefreshAds();
    }

    public static void scheduleRefreshAds() {
        if (handler != null) {
            // Dropping a pending 290 first keeps only one refresh queued, however often this is
            // called.
            handler.removeMessages(290);
            handler.sendEmptyMessageDelayed(290, getWeekMillis());
        }
    }

    public static void initWithActivity(Activity context) {
        activity = context;
        // Codes 117 to 121 come from adTypeToWhat and carry the AdType in obj; the other codes are
        // posted without data by the schedulers below.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1161:
                        GameApi.requestAd(AdType.Native);
                        return;
                    case 110:
                        // Expects the item id as a String in message.obj.
                        GameApi.onPurchaseRequested((String) message.obj);
                        return;
                    case 114:
                        AdManager.instance().showPosAds("banner", "gameapi-" + GameApi.adSource);
                        return;
                    case 2114:
                        // hide the banner
                        AdManager4.getShared().reportAdEvent("banner");
                        // Without a default SKU there is nothing to hide, and only the report
                        // above is made.
                        if (AdManager.instance().getDefaultSKU() != null) {
                            AdTypeImpl bannerImpl = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                            if (bannerImpl != null) {
                                bannerImpl.hidden();
                            }
                            MLog.info(GameApi.class.getSimpleName(), "banners hidden is call ");
                            return;
                        }
                        return;
                    case 115:
                        AdManager.instance().showPosAds(GameApi.postInter, "gameapi-" + GameApi.adSource);
                        return;
                    case 117:
                    case 118:
                    case 119:
                    case 120:
                    case 121:
                        GameApi.showAdOfType((AdType) message.obj);
                        return;
                    case 290:
                        GameApi.refreshAdsAgain();
                        return;
                    case 116:
                        AdManager.instance().showPosAds("dj_mfzs", "gameapi-" + GameApi.adSource);
                        // Marks the short-lived key the same way showRewardAd does.
                        GameApi.markAdsShown();
                        return;
                    default:
                        return;
                }
            }
        };
        // Queues code 121, which after half a second loads Banner, Inter, Video and Native through
        // requestAdByType.
        sendAdMessage(AdType.All, 500);
    }

    public static void showAdWithActivity(final Activity activity2, final int ads_ctr, final boolean appHasOnlyOneActivity) {
        setAdsCtr(ads_ctr);
        if (adProvider != null) {
            // Attaching and starting the weekly refresh need a provider; the banner below is
            // queued either way because case 114 goes through AdManager.
            adProvider.attach(activity2, ads_ctr, appHasOnlyOneActivity);
            scheduleRefreshAds();
        }
        scheduleBannerDelayed(30000);
    }

    public static void restartMainMenuInterval(int interval) {
        startMainMenuInterval();
    }

    public static void onIntervalTick(String cmd) {
        startMainMenuInterval();
    }

    /**
     * Resets the position to the main-menu interval and shows it half a second later.
     */
    public static void startMainMenuInterval() {
        postInter = "intervalmainmenu";
        showInterWithDelay(postInter, 500);
    }

    public static void showInterWithSource(String pos, String source) {
        MLog.info("show postInter:", pos);
        if (handler != null) {
            adSource = source;
            postInter = pos;
            // Removing a pending 115 collapses repeated calls into one show; a call within the 500
            // ms replaces the position and source used by it.
            handler.removeMessages(115);
            handler.sendEmptyMessageDelayed(115, 500);
        }
    }

    public static void showInterWithDelay(String posName, Integer delay) {
        MLog.info("show postInter:", posName);
        adSource = posName;
        postInter = posName;
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, delay.intValue());
    }

    // Maps an ad type to the handler message code used to request it.
    public static int adTypeToWhat(final AdType type) {
        // For example, Video maps to 120, whose handler case calls showAdOfType and loads a Video;
        // All falls to the default 121.
        switch (type) {
            case Native:
                return 119;
            case Inter:
                return 118;
            case Video:
                return 120;
            case Banner:
                return 117;
            default:
                return 121;
        }
    }

    /**
     * Reposting after removeMessages(114) restarts the wait rather than stacking banners.
     */
    public static void scheduleBannerDelayed(long milli) {
        if (handler != null && !isAdsDisabled()) {
            handler.removeMessages(114);
            handler.sendEmptyMessageDelayed(114, milli);
        }
    }

    public static void scheduleBanner() {
        if (handler != null && !isAdsDisabled()) {
            handler.removeMessages(114);
            handler.sendEmptyMessageDelayed(114, 100);
        }
    }

    public static void sendAdMessage(AdType type, long delayMilli) {
        if (handler != null && !isAdsDisabled()) {
            // obj carries the type so the shared 117 to 121 case knows which to load; removing by
            // what lets a newer request for the same type replace an older pending one.
            Message message = new Message();
            message.what = adTypeToWhat(type);
            message.obj = type;
            handler.removeMessages(message.what);
            handler.sendMessageDelayed(message, delayMilli);
        }
    }

    public static void showAd(final AdType adType) {
        if (!isAdsDisabled()) {
            if (adProvider == null) {
                new StringBuilder().append("Attemt show Ads ").append(adType.toString());
            } else if (isAdTypeReady(adType)) {
                adProvider.show(adType);
            } else {
                adProvider.load(adType);
                // A video request that is not ready fails the pending reward at once, with a
                // toast, and clears the listener.
                if (adType == AdType.Video) {
                    notifyRewardFailed("暂无广告，请稍候再试！");
                }
            }
        }
    }

    public static void showAdOfType(final AdType adType) {
        requestAdByType(adType);
    }

    public static void requestAdByType(final AdType adType) {
        if (adProvider != null) {
            // All expands into loads of the four concrete types; any other type is loaded
            // directly.
            if (adType == AdType.All) {
                adProvider.load(AdType.Banner);
                adProvider.load(AdType.Inter);
                adProvider.load(AdType.Video);
                adProvider.load(AdType.Native);
                return;
            }
            adProvider.load(adType);
        }
    }

    public static void notifyRewardSuccess(String source) {
        if (rewardListener != null) {
            // The callback gets 0 only when a reward listener is pending; with no listener nothing
            // is called, and the clear below makes a second call do nothing.
            if (adCallback != null) {
                adCallback.onResult(new Integer(0));
            }
            rewardListener.onReward(true, source);
        }
        rewardListener = null;
    }

    public static void notifyRewardFailed(String error) {
        // The toast shows even when no listener is waiting; showToast skips an empty message.
        showToast(error);
        if (rewardListener != null) {
            rewardListener.onReward(false, error);
        }
        rewardListener = null;
    }

    // Shows a non-empty text as a toast on the game's Activity, on the UI thread.
    public static void showToast(final String content) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(content)) {
                    Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void onPurchaseRequested(String itemId) {
        showPurchaseDialog(itemId);
    }

    public static void showPurchaseDialog(final String itemId) {
        // With a pending purchase the dialog is skipped; otherwise the item is passed on only
        // after the positive button, and only if a pending purchase exists by then.
        if (pendingPurchase != null) {
            pendingPurchase.onPurchase(itemId2Type(itemId));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("购买宝石");
        builder.setNegativeButton("取消", (DialogInterface.OnClickListener) null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // the game may have set its pending purchase while the dialog was up
                if (GameApi.pendingPurchase != null) {
                    GameApi.pendingPurchase.onPurchase(GameApi.itemId2Type(itemId));
                }
            }
        });
        builder.create().show();
    }

    /** The item's position in the default pay channel's fee list, whose fee keys are the item ids; -1 if it has none. */
    public static int itemId2Type(String itemId) {
        XmlConfigStore fees = AdReporter.getInstance().getDefaultFeeInfo();
        // The entry returned by findByKey is looked up by its position in the entry list.
        return fees == null ? -1 : fees.getEntries().indexOf(fees.findByKey(itemId));
    }

    /**
     * Stores the listener and source before showing, so a notify call from the ad flow reaches
     * this caller.
     */
    public static void showRewardAd(RewardListener listener, String source) {
        rewardListener = listener;
        adSource = source;
        markAdsShown();
        AdManager.instance().showPosAds("dj_mfzs", source);
    }

    public static boolean isKeyMissing() {
        // True while the key written by markAdsShown is absent or expired.
        return StringUtils.isEmpty(CacheDiskUtils.getInstance().getString(Constants.Keys));
    }

    // one week in milliseconds
    public static long getWeekMillis() {
        return 604800000L;
    }

    /**
     * Queues the 2114 case, which reports the banner event and hides the default SKU's banner.
     */
    public static void scheduleHideBanner() {
        if (handler != null) {
            handler.removeMessages(2114);
            handler.sendEmptyMessageDelayed(2114, 500);
        }
    }

    /**
     * Needs both the SKU player instance and the music switch icon; otherwise it does nothing.
     */
    public static void updateMusicIcon() {
        if (SKUPlayerAcitvity.sInstance != null) {
            if (MyMainActivity.MusicSwIcon != null) {
                ImageView musicView = (ImageView) MyMainActivity.MusicSwIcon.getView().findViewById(ResourceUtil.getId(SKUPlayerAcitvity.sInstance, "music_icon"));
                // MUSIC_SW defaults to "1", so with no stored choice the icon shows on and music
                // resumes; any other value shows off and pauses.
                if (CacheDiskUtils.getInstance().getString("MUSIC_SW", "1").equalsIgnoreCase("1")) {
                    musicView.setImageResource(ResourceUtil.getDrawableId(SKUPlayerAcitvity.sInstance, "musicon"));
                    BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).resumeBackgroundMusic();
                    return;
                }
                musicView.setImageResource(ResourceUtil.getDrawableId(SKUPlayerAcitvity.sInstance, "musicoff"));
                BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).pauseBackgroundMusic();
            }
        }
    }
}
