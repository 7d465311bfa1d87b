/*
 * Decides whether a splash ad may be shown and schedules its delayed dismissal, using launch
 * counters kept in SpStorage and limits read from SplashAdController.cachedConfig. shouldShow
 * combines the remote switch held in enabled, the daily and total caps and, when enableCtrl is
 * false, a random percentage roll against getThreshold. scheduleExit counts the launch, picks a
 * random delay from config ranges, then closes the ad or finishes the activity and fires
 * exitCallback once. Every limit getter returns 0 or -1 while cachedConfig is null, so nothing is
 * shown before config arrives; resetDailyCounter should run before the daily check on a new day.
 */
package app.ad.splash;

import android.app.Activity;

import app.api.model.AppConfig;
import app.bus.inject.event.IndexListener;
import app.core.SdkManager;
import app.core.StringKeys;
import app.core.StringTable;
import app.core.codec.StringDecryptor;
import app.util.LogUtils;
import app.util.SpStorage;
import app.util.TaskScheduler;

import com.talmetec.dispatch.AnalyticsDispatcher;
import com.gdytxw.zftjuc;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import ad.manager.NativeAdProxy;

import org.json.JSONObject;

/**
 * 启动条件控制器 - 负责判断是否满足展示条件
 */
public class LaunchGate {
    /**
     * Shared switch: starts true, then initEnabled and its listener overwrite it with the result
     * of comparing the zftjuc.siqTfiyYgLvbf string to a fixed value.
     */
    public static boolean enabled = true;
    /**
     * One-shot listener: scheduleExit's runnable calls it with the ad index and then sets it back
     * to null.
     */
    public static IndexListener exitCallback;

    static {
        StringDecryptor.decryptString(new byte[]{}, 100);
        StringDecryptor.decode(new byte[]{}, 119);
        StringDecryptor.decryptString(new byte[]{}, 169);
        StringDecryptor.decryptString(new byte[]{}, 196);
        StringDecryptor.decryptString(new byte[]{}, 115);
    }

    /**
     * 记录一次启动
     */
    public static void recordLaunch() {
        // Counters default to 0 on first run, so the first launch stores 1 in each.
        int totalLaunch = SpStorage.getInt(StringDecryptor.decryptString(new byte[]{}, 225), 0);
        int dailyLaunch = SpStorage.getInt(StringDecryptor.decode(new byte[]{}, 203), 0);
        SpStorage.putInt(StringDecryptor.decryptString(new byte[]{}, 90), totalLaunch + 1);
        SpStorage.putInt(StringDecryptor.decode(new byte[]{}, 111), dailyLaunch + 1);
        LogUtils.debug(SplashAdController.logTag, StringDecryptor.decryptString(new byte[]{}, 252) + (totalLaunch + 1));
    }

    /**
     * 初始化开关并注册监听
     */
    public static boolean initEnabled() {
        // A call before any activity event reads the switch once; the listener below refreshes it
        // later.
        String cfg = zftjuc.siqTfiyYgLvbf(StringDecryptor.decryptString(new byte[]{}, 15));
        enabled = cfg.equals(StringDecryptor.decode(new byte[]{}, 151));
        // Each call registers one more listener, so calling initEnabled repeatedly adds duplicate
        // refreshes.
        SdkManager.instance().addListener(new SdkManager.ActivityListener() {
            @Override
            public void onEvent(StringKeys key, StringTable table) {
                // Only the combined ACTIVITY key and ACTIVITY table pair re-reads the switch;
                // other events leave enabled as it was.
                if (key == StringKeys.ACTIVITY && table == StringTable.ACTIVITY) {
                    String newCfg = zftjuc.siqTfiyYgLvbf(StringDecryptor.decode(new byte[]{}, 16));
                    enabled = newCfg.equals(StringDecryptor.decode(new byte[]{}, 237));
                    LogUtils.debug(SplashAdController.logTag, enabled ? StringDecryptor.decode(new byte[]{}, 232) : StringDecryptor.decryptString(new byte[]{}, 115));
                }
            }
        });
        LogUtils.debug(SplashAdController.logTag, enabled ? StringDecryptor.decryptString(new byte[]{}, 236) : StringDecryptor.decode(new byte[]{}, 138));
        return enabled;
    }

    /**
     * 判断是否应该展示广告
     */
    public static boolean shouldShow(boolean enableCtrl, String actionType, String weightType) {
        // With enableCtrl set, only the switch and both caps decide, and no random roll is made.
        if (enableCtrl) {
            return enabled && hasRemainingDaily() && hasRemainingTotal();
        }
        Random random = new Random();
        // rand is uniform in 0..99, so a threshold of 30 shows the ad in about 30% of calls; 0
        // never shows it, and 100 or more always passes the roll.
        int rand = random.nextInt(100);
        int maxDisplay = getThreshold(actionType, weightType);
        LogUtils.debug(SplashAdController.logTag, StringDecryptor.decode(new byte[]{}, 177) + maxDisplay + StringDecryptor.decode(new byte[]{}, 225) + rand);
        // The caps are checked after the roll and the log, so the roll happens even when a cap is
        // already reached.
        return enabled && hasRemainingDaily() && hasRemainingTotal() && rand < maxDisplay;
    }

    /**
     * 调度延迟退出（关闭广告/退出应用）
     */
    public static void scheduleExit(final WeakReference<Activity> activityRef, final int index, final String actionType, final String weightType) {
        // Counting the launch here means every scheduled exit adds one to both the total and the
        // daily counters, whether or not the ad was shown.
        recordLaunch();
        Runnable exitCall = new Runnable() {
            @Override
            public void run() {
                // A null or cleared reference takes the native-ad path, closing the ad by index
                // instead of finishing an activity.
                if (activityRef == null || activityRef.get() == null) {
                    NativeAdProxy.getInstance().closeNativeAdById(index);
                } else {
                    // For the one matching action type the SdkManager activity's task is sent to
                    // the background before the referenced activity is finished.
                    if (actionType.equals(StringDecryptor.decryptString(new byte[]{}, 87))) {
                        SdkManager.instance().getActivity().moveTaskToBack(true);
                    }
                    activityRef.get().finish();
                }
                // Copying the field to a local means setExitCallback running meanwhile cannot make
                // this call hit null; the callback fires once and is cleared.
                IndexListener callback = exitCallback;
                if (callback != null) {
                    callback.onIndexChanged(index);
                    exitCallback = null;
                }
            }
        };
        Random random = new Random();
        int minDelay, maxDelay, delay;
        int range, delayBase;
        // Exit actions take their delay bounds from the config ranges through getValueFor; other
        // actions use tag values or rule items through getWeight.
        if (isExitAction(actionType)) {
            maxDelay = getValueFor(actionType, weightType, StringDecryptor.decryptString(new byte[]{}, 144));
            minDelay = getValueFor(actionType, weightType, StringDecryptor.decode(new byte[]{}, 31));
            delayBase = getValueFor(actionType, weightType, StringDecryptor.decryptString(new byte[]{}, 136));
            range = maxDelay - minDelay;
        } else {
            maxDelay = getWeight(actionType, weightType, StringDecryptor.decryptString(new byte[]{}, 103));
            minDelay = getWeight(actionType, weightType, StringDecryptor.decryptString(new byte[]{}, 169));
            delayBase = getWeight(actionType, weightType, StringDecryptor.decode(new byte[]{}, 76));
            range = maxDelay - minDelay;
        }
        // Random.nextInt needs a positive bound, so a range of zero or less becomes 1 and adds
        // nothing; with base 3, max 8 and min 5 the range is 3 and delay is 3, 4 or 5.
        delay = delayBase + random.nextInt(range <= 0 ? 1 : range);
        LogUtils.debug(SplashAdController.logTag, StringDecryptor.decryptString(new byte[]{}, 95) + delay);
        // delay is in seconds and is turned into milliseconds, so 4 posts the runnable 4000 ms
        // later.
        TaskScheduler.postDelayed(exitCall, delay * 1000);
    }

    /**
     * 重置每日启动计数器（跨天时调用）
     */
    public static void resetDailyCounter() {
        // The saved marker is a date string in this decoded pattern, compared as plain text rather
        // than parsed.
        SimpleDateFormat format = new SimpleDateFormat(StringDecryptor.decode(new byte[]{}, 240));
        String today = format.format(new Date());
        String saved = SpStorage.getString(StringDecryptor.decode(new byte[]{}, 120), "");
        // Only when today's formatted date differs from the saved one is the daily counter zeroed
        // and the new date stored, so many calls on one day reset it at most once.
        if (!today.equals(saved)) {
            int daily = SpStorage.getInt(StringDecryptor.decode(new byte[]{}, 146), 0);
            LogUtils.info(SplashAdController.logTag, SplashAdController.logTag + StringDecryptor.decryptString(new byte[]{}, 165) + daily);
            SpStorage.putInt(StringDecryptor.decryptString(new byte[]{}, 80), 0);
            SpStorage.putString(StringDecryptor.decode(new byte[]{}, 105), today);
            LogUtils.info(SplashAdController.logTag, SplashAdController.logTag + StringDecryptor.decode(new byte[]{}, 203));
        }
    }

    /**
     * 是否还有每日剩余展示次数
     */
    public static boolean hasRemainingDaily() {
        // Without config the daily check fails closed, which blocks shouldShow.
        if (SplashAdController.cachedConfig == null) {
            LogUtils.debug(SplashAdController.logTag, StringDecryptor.decode(new byte[]{}, 36));
            return false;
        }
        int dailyCount = SpStorage.getInt(StringDecryptor.decryptString(new byte[]{}, 105), 0);
        LogUtils.debug(SplashAdController.logTag, StringDecryptor.decryptString(new byte[]{}, 59) + dailyCount + StringDecryptor.decryptString(new byte[]{}, 215) + SplashAdController.cachedConfig.getStatus());
        // The stored count must be strictly below the config's getStatus value; with a limit of 5,
        // counts 0 to 4 pass and 5 stops it.
        return SpStorage.getInt(StringDecryptor.decode(new byte[]{}, 56), 0) < SplashAdController.cachedConfig.getStatus();
    }

    /**
     * 是否还有总剩余展示次数
     */
    public static boolean hasRemainingTotal() {
        // Missing config also fails the total check, so neither cap can pass before config loads.
        if (SplashAdController.cachedConfig == null) {
            LogUtils.debug(SplashAdController.logTag, StringDecryptor.decode(new byte[]{}, 177));
            return false;
        }
        int totalCount = SpStorage.getInt(StringDecryptor.decode(new byte[]{}, 238), 0);
        LogUtils.debug(SplashAdController.logTag, StringDecryptor.decryptString(new byte[]{}, 84) + totalCount + StringDecryptor.decryptString(new byte[]{}, 118) + SplashAdController.cachedConfig.getVersion());
        // Same strict comparison as the daily cap, against getVersion.
        return SpStorage.getInt(StringDecryptor.decryptString(new byte[]{}, 89), 0) < SplashAdController.cachedConfig.getVersion();
    }

    /**
     * 从 cachedConfig 获取配置值（按类型）
     */
    public static int getConfiguredValue(String key, String type) {
        // Any missing link (config, rules, empty map or absent key) yields 0.
        if (SplashAdController.cachedConfig != null && SplashAdController.cachedConfig.getRules() != null
                && SplashAdController.cachedConfig.getRules().ruleItems.size() > 0
                && SplashAdController.cachedConfig.getRules().ruleItems.containsKey(key)) {
            AppConfig.RuleItem item = SplashAdController.cachedConfig.getRules().ruleItems.get(key);
            // One decoded type string selects priority; any other type selects limit.
            return type.equals(StringDecryptor.decode(new byte[]{}, 66)) ? item.priority : item.limit;
        }
        return 0;
    }

    /**
     * Returns the rule item's timeout for key, or 0 when config, rules or the key are missing.
     */
    public static int getDailyCap(String key) {
        if (SplashAdController.cachedConfig != null && SplashAdController.cachedConfig.getRules() != null
                && SplashAdController.cachedConfig.getRules().ruleItems.size() > 0
                && SplashAdController.cachedConfig.getRules().ruleItems.containsKey(key)) {
            return SplashAdController.cachedConfig.getRules().ruleItems.get(key).timeout;
        }
        return 0;
    }

    /**
     * Returns the rule item's weight for key, or 0 in the same missing cases; getThreshold uses it
     * as its fallback.
     */
    public static int getSessionCap(String key) {
        if (SplashAdController.cachedConfig != null && SplashAdController.cachedConfig.getRules() != null
                && SplashAdController.cachedConfig.getRules().ruleItems.size() > 0
                && SplashAdController.cachedConfig.getRules().ruleItems.containsKey(key)) {
            return SplashAdController.cachedConfig.getRules().ruleItems.get(key).weight;
        }
        return 0;
    }

    /**
     * Returns the tag's end value for rankKey, falling back to getDailyCap(cap); -1 is returned
     * only when config is null.
     */
    public static int resolveDelay(String rankKey, String cap) {
        if (SplashAdController.cachedConfig == null) return -1;
        int delay = -1;
        if (SplashAdController.cachedConfig.tagsByName.size() > 0 && SplashAdController.cachedConfig.tagsByName.containsKey(rankKey)) {
            delay = SplashAdController.cachedConfig.tagsByName.get(rankKey).end;
        }
        // A tag whose end is -1 is treated like a missing tag and also falls back.
        if (delay == -1) {
            delay = getDailyCap(cap);
        }
        LogUtils.info(SplashAdController.logTag, SplashAdController.logTag + StringDecryptor.decryptString(new byte[]{}, 128) + delay);
        return delay;
    }

    /**
     * Tags take precedence over rule items: a tag for key gives rank or start, otherwise the rule
     * item for cap is read through getConfiguredValue.
     */
    public static int getWeight(String key, String cap, String type) {
        if (SplashAdController.cachedConfig == null) return 0;
        if (SplashAdController.cachedConfig.tagsByName.size() > 0) {
            if (SplashAdController.cachedConfig.tagsByName.containsKey(key)) {
                AppConfig.Tag tag = SplashAdController.cachedConfig.tagsByName.get(key);
                // One decoded type string selects rank; any other type, including the min and max
                // keys passed by scheduleExit, selects start.
                return type.equals(StringDecryptor.decryptString(new byte[]{}, 107)) ? tag.rank : tag.start;
            } else {
                return getConfiguredValue(cap, type);
            }
        }
        return getConfiguredValue(cap, type);
    }

    /**
     * Picks the secondary or primary config range by matching actionType against two decoded
     * values; weightType is not used here.
     */
    public static int getValueFor(String actionType, String weightType, String key) {
        if (SplashAdController.cachedConfig == null) return 0;
        AppConfig.Range range = null;
        if (SplashAdController.cachedConfig.getSecondaryRange() != null && StringDecryptor.decryptString(new byte[]{}, 83).equals(actionType)) {
            range = SplashAdController.cachedConfig.getSecondaryRange();
        } else if (SplashAdController.cachedConfig.getPrimaryRange() != null && StringDecryptor.decode(new byte[]{}, 195).equals(actionType)) {
            range = SplashAdController.cachedConfig.getPrimaryRange();
        }
        // An unmatched action type, or a matched one whose range is null, gives 0, so
        // scheduleExit's delay falls to nextInt(1), i.e. zero seconds.
        if (range == null) return 0;
        // One decoded key selects step; every other key selects limit.
        return key.equals(StringDecryptor.decryptString(new byte[]{}, 57)) ? range.step : range.limit;
    }

    /**
     * Gives the percentage threshold used by shouldShow's random roll.
     */
    public static int getThreshold(String actionType, String weightType) {
        if (SplashAdController.cachedConfig == null) return 0;
        if (SplashAdController.cachedConfig.tagsByName.size() > 0) {
            if (SplashAdController.cachedConfig.tagsByName.containsKey(actionType)) {
                int threshold = SplashAdController.cachedConfig.tagsByName.get(actionType).level;
                // A level of -1 means no tag-level value, so the rule item's weight for weightType
                // is used instead.
                if (threshold == -1) {
                    threshold = getSessionCap(weightType);
                }
                return threshold;
            } else {
                return getSessionCap(weightType);
            }
        }
        // Unlike getWeight, an empty tag map gives 0 here with no fallback, which makes the roll
        // in shouldShow always fail.
        return 0;
    }

    /**
     * True for exactly two decoded action names; these choose the range-based delays in
     * scheduleExit.
     */
    public static boolean isExitAction(String actionType) {
        return StringDecryptor.decryptString(new byte[]{}, 61).equals(actionType) || StringDecryptor.decryptString(new byte[]{}, 153).equals(actionType);
    }

    /**
     * 设置退出回调
     */
    public static void setExitCallback(IndexListener listener) {
        // Replaces any earlier callback that has not fired; a later scheduled exit fires whichever
        // one is set then.
        exitCallback = listener;
    }

    /**
     * 构建状态 JSON
     */
    public static JSONObject buildStatusJson(String actionType, boolean showAd) {
        JSONObject json = new JSONObject();
        // The show-ad branch returns four fixed pairs; if put throws, control falls through to the
        // rule-based branch.
        if (showAd) {
            try {
                json.put(StringDecryptor.decryptString(new byte[]{}, 50), StringDecryptor.decode(new byte[]{}, 21));
                json.put(StringDecryptor.decryptString(new byte[]{}, 35), StringDecryptor.decode(new byte[]{}, 217));
                json.put(StringDecryptor.decode(new byte[]{}, 45), StringDecryptor.decode(new byte[]{}, 102));
                json.put(StringDecryptor.decode(new byte[]{}, 34), StringDecryptor.decode(new byte[]{}, 162));
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With config present the result is never null: it holds the rule item's four fields when
        // actionType has a rule, and is empty otherwise.
        if (SplashAdController.cachedConfig != null) {
            if (SplashAdController.cachedConfig.getRules() != null && SplashAdController.cachedConfig.getRules().ruleItems.size() > 0
                    && SplashAdController.cachedConfig.getRules().ruleItems.containsKey(actionType)) {
                AppConfig.RuleItem item = SplashAdController.cachedConfig.getRules().ruleItems.get(actionType);
                try {
                    json.put(StringDecryptor.decode(new byte[]{}, 207), item.kind);
                    json.put(StringDecryptor.decryptString(new byte[]{}, 26), item.code);
                    json.put(StringDecryptor.decryptString(new byte[]{}, 85), item.minValue);
                    json.put(StringDecryptor.decryptString(new byte[]{}, 143), item.maxValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return json;
        }
        // Null is returned only when config is missing and the fixed show-ad object was not
        // returned.
        return null;
    }

    /**
     * Sends one analytics event with the final ad index and placement id through the SdkManager
     * context.
     */
    public static void logEvent(int finalIndex, String placementId) {
        HashMap params = new HashMap<>();
        // The index is sent as a string through concatenation, so 3 becomes "3".
        params.put(StringDecryptor.decryptString(new byte[]{}, 102), "" + finalIndex);
        params.put(StringDecryptor.decode(new byte[]{}, 0), placementId);
        AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecryptor.decode(new byte[]{}, 155), params);
    }
}
