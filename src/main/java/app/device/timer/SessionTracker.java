/*
 * Collects analytics events, adds shared fields to each, and sends it to a pre-init cache, an
 * immediate upload or a local record store. It also times how long activities implementing IBase
 * stay in the foreground. A single lazily created instance holds the context, the initialized flag
 * and the two timestamps. Until init succeeds, reportEvent hands enriched events to
 * ConfigStore.cacheEvent instead of storing or sending them. onActivityResumed starts the page
 * clock, and onActivityPaused closes it, reports the elapsed milliseconds to LocalStatCache and
 * triggers an upload.
 */
package app.device.timer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.core.codec.StringDecryptor;
import app.db.EventReporter;
import app.device.info.DeviceInfo;
import app.network.ConfigStore;
import app.util.LogUtils;
import app.util.SpStorage;
import app.util.TimeUtils;

import org.json.JSONObject;

/**
 * 会话追踪器，负责事件上报、页面时长追踪、配置管理等核心功能
 */
public class SessionTracker {

    /**
     * Set by init from the caller's context and null before init runs.
     */
    public Context context;

    // 当前页面开始时间（毫秒）
    public long pageStartTime = 0;
    // 最近活跃时间（毫秒）
    public long lastActiveTime = 0;

    /**
     * Becomes true only after every step in init finishes without throwing, so a failed init can
     * be retried by calling init again.
     */
    public boolean initialized = false;

    public static SessionTracker instance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SessionTracker getInstance() {
        if (null == instance) {
            instance = new SessionTracker();
        }
        return instance;
    }

    /**
     * 将一些常用的配置参数添加到参数队列里去
     */
    public void fillCommonParams(String evtName, Map<String, Object> params) {

        // Each event gets the current time from TimeUtils and a fresh random UUID, so two reports
        // of the same event still carry distinct ids.
        params.put(StringDecryptor.decode(new byte[]{}, 127), evtName);
        params.put(StringDecryptor.decryptString(new byte[]{}, 53), TimeUtils.getInstance().getNow().getTime());
        params.put(StringDecryptor.decode(new byte[]{}, 12), UUID.randomUUID().toString());

        // Each call adds one to two ConfigStore counters and stores the values they return; init
        // resets the first counter to 0, so it numbers events from the last init call.
        params.put(StringDecryptor.decode(new byte[]{}, 163), ConfigStore.getInstance().incrementCounter(StringDecryptor.decryptString(new byte[]{}, 116), 1));
        params.put(StringDecryptor.decryptString(new byte[]{}, 17), ConfigStore.getInstance().incrementCounter(StringDecryptor.decryptString(new byte[]{}, 56), 1));
        // Records as 1 or 0 whether TimeUtils reported its clock as synced when the timestamp
        // above was taken.
        params.put(StringDecryptor.decode(new byte[]{}, 217), TimeUtils.getInstance().synced ? 1 : 0);
        params.put(StringDecryptor.decryptString(new byte[]{}, 13), SpStorage.getString(StringDecryptor.decryptString(new byte[]{}, 137), ""));
        params.put(StringDecryptor.decode(new byte[]{}, 137), TimeUtils.getInstance().getElapsedRealtime());

        // Parameters stored through reportExtra are merged last, so any key they share with the
        // fields above overwrites them.
        HashMap<String, String> f_map = ConfigStore.getInstance().cachedParams;
        if (null != f_map && f_map.size() > 0) {
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 253), StringDecryptor.decryptString(new byte[]{}, 181) + f_map);
            params.putAll(f_map);
        }
    }

    /**
     * 初始化配置模块
     */
    public void initCore() {
        ConfigStore.getInstance().loadConfig();
    }


    /**
     * The method is synchronized on the instance, the same monitor onActivityPaused takes for its
     * timing block. Any exception is logged and swallowed, so callers never see a failure, and an
     * event lost partway through is not retried.
     */
    public synchronized void reportEvent(String event_global, Map<String, Object> data_map) {
        try {

            // Filtering runs before any field is added, so skipped events use up no counter
            // values.
            if (shouldSkipReport(event_global, data_map)) return;


            String event = trimNonEmpty(event_global);


            // A caller's map is changed in place and ends up holding every added field.
            if (null == data_map) {
                data_map = new HashMap<>();
            }


            // For these two event names, ConfigStore supplies extra fields (argument 0) before the
            // common fields are added, so common fields win on a key clash.
            if (StringDecryptor.decode(new byte[]{}, 94).equals(event)) {
                Map<String, Object> data_bg = ConfigStore.getInstance().buildEventParams(event, 0);
                data_map.putAll(data_bg);
            } else if (StringDecryptor.decode(new byte[]{}, 115).equals(event)) {
                Map<String, Object> data_bs = ConfigStore.getInstance().buildEventParams(event, 0);
                data_map.putAll(data_bs);
            }


            fillCommonParams(event, data_map);


            if (!initialized) {
                // 未初始化时先缓存事件
                ConfigStore.getInstance().cacheEvent(event, data_map);
                return;
            }
            LocalStatCache.getInstance().handleEvent(event, data_map);


            // Events in the remote special list are uploaded at once and never stored locally; all
            // other events are serialized to JSON and inserted as records.
            if (!sendIfRealtime(event, data_map)) {
                EventReporter.getInstance().insertRecord(event, new JSONObject(data_map).toString());
            }

            // A batch upload starts whenever 30 or more records are stored after this event,
            // including after a realtime event if the count was already at 30.
            if (EventReporter.getInstance().countRecords() >= 30) {
                EventReporter.getInstance().upload();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 134), StringDecryptor.decryptString(new byte[]{}, 176) + e);
        }
    }

    /**
     * Returns true when the event was sent right away, which tells reportEvent to skip local
     * storage.
     */
    public final boolean sendIfRealtime(String event, Map<String, Object> data_map) {
        if (RemoteConfigManager.getInstance().isInSpecialList(event)) {
            EventReporter.getInstance().uploadEvent(event, data_map);
            return true;
        }
        return false;
    }

    /**
     * Stored parameters are merged into every later event by fillCommonParams.
     */
    public void reportExtra(Map<String, Object> arg_map) {
        ConfigStore.getInstance().updateCachedParams(arg_map);
    }


    /**
     * Builds parameters through LocalStatCache and sends them under a fixed event name through
     * reportEvent, so they pass the same filters and enrichment.
     */
    public void reportAction(int arg_type, String arg_key, String arg_value) {
        HashMap<String, Object> data_action = LocalStatCache.getInstance().buildParams(arg_type, arg_key, arg_value);
        reportEvent(StringDecryptor.decryptString(new byte[]{}, 171), data_action);
    }

    public void saveUserId(String userId) {
        SpStorage.putString(StringDecryptor.decryptString(new byte[]{}, 198), userId);
    }

    public void saveEventMap(String event, HashMap<String, String> jsonMap) {
        ConfigStore.getInstance().reportEvent(event, jsonMap);
    }


    /**
     * Returns null or empty input unchanged, otherwise the trimmed string, so " login " becomes
     * "login"; if an exception is thrown, the input is returned as it came.
     */
    public final String trimNonEmpty(String input) {
        String result = input;
        try {
            if (TextUtils.isEmpty(input)) {
                return result;
            }

            result = input.trim();
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 110), StringDecryptor.decode(new byte[]{}, 12) + result);
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    /**
     * 更新最近活跃时间，页面开始时间未记录时一并记录
     */
    public void updateLastActive() {
        lastActiveTime = TimeUtils.getInstance().getNow().getTime();
        // Only sets the start when no page timing is open, so an open timing is not restarted.
        if (pageStartTime == 0) {
            pageStartTime = TimeUtils.getInstance().getNow().getTime();
        }
    }

    public void init(Context ctx) {
        // Calls after a successful init do nothing.
        if (initialized) return;
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 32), StringDecryptor.decryptString(new byte[]{}, 201));
        this.context = ctx;
        try {
            initCore();
            // Reset after the config is loaded, before the remote config, clock sync and storage
            // start.
            ConfigStore.getInstance().setCounter(StringDecryptor.decryptString(new byte[]{}, 116), 0);
            RemoteConfigManager.getInstance().init();

            TimeUtils.getInstance().syncTime();
            EventReporter.getInstance().init(ctx);
            DeviceInfo.getInstance().init();
            LocalStatCache.getInstance().init();


            TimerScheduler.getInstance().start();


            ConfigStore.getInstance().start();
            ConfigStore.getInstance().onInitialized();


            EventReporter.getInstance().uploadPending();


            // Set last, so a throw in any step above leaves the tracker uninitialized.
            initialized = true;

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 139) + e);
        }
    }

    public void setAppKey(String key) {

        ConfigStore.getInstance().setAppKey(key);
    }


    public void pauseCollect() {

        TimerScheduler.getInstance().pause();
    }

    public void saveFirstLaunchTime() {
        long firstTime = SpStorage.getLong(StringDecryptor.decryptString(new byte[]{}, 49), 0);
        // Writes the current time only while the value read back is 0, the default for a missing
        // entry.
        if (firstTime == 0) {
            SpStorage.putLong(StringDecryptor.decryptString(new byte[]{}, 27), TimeUtils.getInstance().getNow().getTime());
        }
    }


    public void initApplication(Application app) {

        RemoteConfigManager.getInstance().onApplicationCreate();
        ConfigStore.getInstance().onApplicationCreate();
    }


    public String getDailyStatus() {
        long now = TimeUtils.getInstance().getNow().getTime();
        long lastTime = SpStorage.getLong(StringDecryptor.decryptString(new byte[]{}, 209), 0);
        // Compares the elapsed time with one day, 86,400,000 ms: a missing stored time (0) or any
        // gap of at least a day gives the first value, and a shorter gap gives the second.
        return now - lastTime >= 24 * 60 * 60 * 1000L ? StringDecryptor.decryptString(new byte[]{}, 71) : StringDecryptor.decryptString(new byte[]{}, 125);
    }

    public void onActivityPaused(Activity activity) {
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 212), StringDecryptor.decode(new byte[]{}, 19) + activity.getLocalClassName());
        // Only IBase activities are timed and trigger an upload; others are only logged.
        if (activity instanceof IBase) {
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 123), StringDecryptor.decode(new byte[]{}, 116) + pageStartTime);
            synchronized (SessionTracker.this) {
                // Reading and resetting pageStartTime happen inside the same lock, so a duration
                // is reported once per timing.
                if (pageStartTime > 0) {
                    // For example, a start of 1000 and a current time of 4500 give 3500 ms. A
                    // non-positive result is not reported, but the start is cleared either way.
                    int duration = (int) (TimeUtils.getInstance().getNow().getTime() - pageStartTime);
                    pageStartTime = 0;
                    if (duration > 0) {
                        LocalStatCache.getInstance().report(duration);
                    }
                }
            }
            // Runs on every pause of an IBase activity, even when no duration was reported.
            EventReporter.getInstance().upload();
        }
    }

    public boolean shouldSkipReport(String event, Map<String, Object> data) {
        // A stored version of 0 blocks every event.
        if (0 == ConfigStore.getInstance().getStoredVersion()) {
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 48), StringDecryptor.decode(new byte[]{}, 119));
            return true;
        }

        String xrcEvent = SpStorage.getString(StringDecryptor.decode(new byte[]{}, 62), "");
        // When the stored value equals the fixed value, only whitelisted events are reported.
        boolean shouldSkip = StringDecryptor.decryptString(new byte[]{}, 29).equals(xrcEvent) && !RemoteConfigManager.getInstance().isInWhiteList(event);
        if (shouldSkip) {
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 166), event + StringDecryptor.decode(new byte[]{}, 45) + xrcEvent + StringDecryptor.decryptString(new byte[]{}, 6));
            return true;
        }

        int listType = RemoteConfigManager.getInstance().getListType(event);
        // Any list type other than -1 records the event as a trigger through RemoteConfigManager
        // instead of reporting it.
        if (listType != -1) {
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 173), StringDecryptor.decode(new byte[]{}, 26) + event + StringDecryptor.decode(new byte[]{}, 206) + data);
            RemoteConfigManager.getInstance().recordTrigger(listType, event, data);
            return true;
        }

        return false;
    }

    /**
     * Skips filtering and common fields: the raw data is stored as JSON and pending records are
     * uploaded.
     */
    public void sendJsonEvent(String event, HashMap<String, Object> data) {
        EventReporter.getInstance().insertLog(event, new JSONObject(data).toString());
        EventReporter.getInstance().uploadPending();
    }


    /**
     * Uploads at once, with no filtering, enrichment or local storage.
     */
    public void sendRealtimeEvent(String event, HashMap<String, Object> data) {

        EventReporter.getInstance().uploadEvent(event, data);

    }

    public void onActivityResumed(Activity activity) {
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 134), StringDecryptor.decryptString(new byte[]{}, 36) + activity.getLocalClassName());
        // Keeps an existing start, such as one set by updateLastActive, so only a zero start is
        // replaced.
        if (activity instanceof IBase && pageStartTime == 0) {
            pageStartTime = TimeUtils.getInstance().getNow().getTime();
        }
    }


}
