/*
 * Loads, once per process, three event lookups from the JSON stored under session_remote_config:
 * two sets and a map from event to numeric list type. Tracker code queries them through the
 * synchronized lookup methods and reports held-back events to recordTrigger, which keeps per-event
 * counts in memory and logs them. Nothing here writes the stored config.
 */
package app.device.timer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.util.LogUtils;
import app.util.SpStorage;

/**
 * The event lists the server sends the session tracker: events uploaded at once ("special"),
 * events always let through ("white"), and events held back, each under a list type; held-back
 * events are only counted. The lists are read from the stored server config.
 */
public class RemoteConfigManager {
    private static final String TAG = "RemoteConfigManager";
    private static final String KEY_CONFIG = "session_remote_config";
    private static RemoteConfigManager instance;

    public final Set<String> specialList = new HashSet<>();
    public final Set<String> whiteList = new HashSet<>();
    public final Map<String, Integer> listTypes = new HashMap<>();
    public final Map<String, Integer> triggers = new HashMap<>();
    public boolean loaded;

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void onApplicationCreate() {
        init();
    }

    public synchronized void init() {
        if (loaded) {
            return;
        }
        // loaded is set before parsing, so unreadable config is not retried; entries read before a
        // failure stay loaded.
        loaded = true;
        try {
            // A missing key parses as "{}", which leaves all lookups empty.
            load(new JSONObject(SpStorage.getString(KEY_CONFIG, "{}")));
        } catch (Exception e) {
            LogUtils.debug(TAG, "stored config unreadable: " + e);
        }
    }

    /** Config shape: {"special":[events], "white":[events], "lists":{"type":[events]}}. */
    private void load(JSONObject config) throws Exception {
        addAll(config.optJSONArray("special"), specialList);
        addAll(config.optJSONArray("white"), whiteList);
        JSONObject lists = config.optJSONObject("lists");
        if (lists != null) {
            for (Iterator<String> it = lists.keys(); it.hasNext(); ) {
                String type = it.next();
                // A value that is not an array, or a type name that is not an integer, throws and
                // ends loading there. Example: {"lists":{"2":["a","b"]}} maps a and b to 2.
                JSONArray events = lists.getJSONArray(type);
                for (int i = 0; i < events.length(); i++) {
                    // An event listed under several types keeps the type of the last list
                    // iterated.
                    listTypes.put(events.getString(i), Integer.parseInt(type));
                }
            }
        }
    }

    private static void addAll(JSONArray events, Set<String> into) throws Exception {
        for (int i = 0; events != null && i < events.length(); i++) {
            into.add(events.getString(i));
        }
    }

    public synchronized boolean isInSpecialList(String event) {
        return specialList.contains(event);
    }

    public synchronized boolean isInWhiteList(String event) {
        return whiteList.contains(event);
    }

    public synchronized int getListType(String event) {
        Integer type = listTypes.get(event);
        // -1 means the event is in no list.
        return type == null ? -1 : type;
    }

    public synchronized void recordTrigger(int type, String event, Map<String, Object> data) {
        Integer count = triggers.get(event);
        // Counts live only in memory and start from zero in each process.
        triggers.put(event, count == null ? 1 : count + 1);
        LogUtils.info(TAG, "held back " + event + " (list " + type + "), " + triggers.get(event) + " times");
    }
}
