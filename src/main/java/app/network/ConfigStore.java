/*
 * Holds the session tracker's persistent state in SpStorage: common parameters, cached in memory
 * and saved as one JSON object, the app key, the app version code, named counters and the
 * last-seen time of each event. Events reported before the tracker is ready wait in pendingEvents
 * until onInitialized moves them into EventReporter's queue as records. loadConfig restores
 * parameters and key into memory, and updateCachedParams writes through to storage.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.core.SdkManager;
import app.db.EventReporter;
import app.device.timer.SessionTracker;
import app.util.LogUtils;
import app.util.SpStorage;

/**
 * The session tracker's settings and counters: the common parameters sent with every event,
 * the app key, the stored app version, persistent counters, and the events that arrive before
 * the tracker is initialised.
 */
public class ConfigStore {
    private static final String TAG = "ConfigStore";
    private static final String KEY_PARAMS = "session_common_params";
    private static final String KEY_APP_KEY = "session_app_key";
    private static final String KEY_VERSION = "session_app_version";
    private static final String KEY_COUNTER = "session_counter_";
    private static final String KEY_LAST = "session_last_";
    private static ConfigStore instance;

    /**
     * Values are kept as strings; updateCachedParams applies String.valueOf, so the number 28 is
     * stored as "28".
     */
    public HashMap<String, String> cachedParams = new HashMap<>();
    public String appKey = "";
    public final List<Object[]> pendingEvents = new ArrayList<>();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void loadConfig() {
        appKey = SpStorage.getString(KEY_APP_KEY, "");
        try {
            JSONObject stored = new JSONObject(SpStorage.getString(KEY_PARAMS, "{}"));
            for (Iterator<String> it = stored.keys(); it.hasNext(); ) {
                String key = it.next();
                // Stored entries are merged into the map, overwriting equal keys without clearing
                // the others.
                cachedParams.put(key, stored.getString(key));
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "stored params unreadable: " + e);
        }
    }

    public synchronized int incrementCounter(String name, int step) {
        // Read, add and write happen under the lock. Example: a stored 4 with step 1 stores and
        // returns 5.
        int value = SpStorage.getInt(KEY_COUNTER + name, 0) + step;
        SpStorage.putInt(KEY_COUNTER + name, value);
        return value;
    }

    public void setCounter(String name, int value) {
        SpStorage.putInt(KEY_COUNTER + name, value);
    }

    /** Parameters of a repeated event: how many times it came and the time since the last one. */
    public Map<String, Object> buildEventParams(String event, int type) {
        Map<String, Object> params = new HashMap<>();
        long now = System.currentTimeMillis();
        // The previous time is read before being overwritten. Example: last 1000 and now 61000
        // give interval 60000; the first occurrence gives 0.
        long last = SpStorage.getLong(KEY_LAST + event, 0);
        SpStorage.putLong(KEY_LAST + event, now);
        params.put("type", type);
        // The count uses the counter of the same name as the event, so an event named "session"
        // shares the session counter.
        params.put("count", incrementCounter(event, 1));
        params.put("interval", last == 0 ? 0 : now - last);
        return params;
    }

    public synchronized void cacheEvent(String event, Map<String, Object> data) {
        pendingEvents.add(new Object[]{event, data});
    }

    public void updateCachedParams(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            cachedParams.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The whole map is saved again on each call.
        SpStorage.putString(KEY_PARAMS, new JSONObject(cachedParams).toString());
    }

    public void reportEvent(String event, HashMap<String, String> params) {
        SessionTracker.getInstance().reportEvent(event, new HashMap<String, Object>(params));
    }

    /** A new session: counts it. */
    public void start() {
        // Uses the same "session" counter name as any other caller of incrementCounter.
        incrementCounter("session", 1);
    }

    /** The tracker is up: the events cached before it go into the queue. */
    @SuppressWarnings("unchecked")
    public synchronized void onInitialized() {
        for (Object[] pending : pendingEvents) {
            // Events keep the order they were cached in; each data map becomes JSON only at this
            // point.
            EventReporter.getInstance().insertRecord((String) pending[0],
                    new JSONObject((Map<String, Object>) pending[1]).toString());
        }
        // Clearing the list means a second call queues nothing twice.
        pendingEvents.clear();
    }

    public void setAppKey(String key) {
        appKey = key;
        SpStorage.putString(KEY_APP_KEY, key);
    }

    /** Records the running app's version code; reporting waits until it is known. */
    public void onApplicationCreate() {
        Context context = SdkManager.instance().getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The cast keeps the low 32 bits of the long version code, which hold versionCode.
            SpStorage.putInt(KEY_VERSION, (int) info.getLongVersionCode());
        } catch (Exception e) {
            LogUtils.debug(TAG, "no package info: " + e);
        }
    }

    public int getStoredVersion() {
        // Returns 0 until onApplicationCreate has stored a version.
        return SpStorage.getInt(KEY_VERSION, 0);
    }
}
