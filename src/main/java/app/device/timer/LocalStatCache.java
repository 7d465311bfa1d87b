package app.device.timer;

import java.util.HashMap;
import java.util.Map;

import app.util.SpStorage;

/**
 * Statistics the session tracker keeps on the device: how often each event came and the
 * time spent on the ad SDK's pages; level actions are reported with them.
 */
public class LocalStatCache {
    private static final String KEY_COUNT = "local_stat_count_";
    private static final String KEY_DURATION = "local_stat_duration";
    private static LocalStatCache instance;

    public final HashMap<String, Integer> eventCounts = new HashMap<>();
    public long pageDuration;

    public static synchronized LocalStatCache getInstance() {
        if (instance == null) {
            instance = new LocalStatCache();
        }
        return instance;
    }

    public void init() {
        pageDuration = SpStorage.getLong(KEY_DURATION, 0);
    }

    public synchronized void handleEvent(String event, Map<String, Object> data) {
        Integer known = eventCounts.get(event);
        int count = (known != null ? known : SpStorage.getInt(KEY_COUNT + event, 0)) + 1;
        eventCounts.put(event, count);
        SpStorage.putInt(KEY_COUNT + event, count);
    }

    /** A level action: type 0 start, 1 finish, -1 fail (see the analytics adapter). */
    public HashMap<String, Object> buildParams(int type, String level, String event) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("level", level);
        params.put("event", event);
        params.put("duration", pageDuration);
        return params;
    }

    public synchronized void report(int duration) {
        pageDuration += duration;
        SpStorage.putLong(KEY_DURATION, pageDuration);
    }
}
