package com.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native device/ad check module (a native library this project loads; not part
 * of this project). It keeps a session and the ad events it is told of, lets ad types be asked for
 * once a session started, and has no ads of its own: the ad JSON it would build is empty. It
 * passes no licence or purchase check.
 */
public final class DeviceCheck {
    private static boolean sessionStarted;
    private static int skipped;
    private static final Map<Integer, Integer> clicks = new HashMap<>();
    private static final Map<Integer, Integer> adTypes = new HashMap<>();
    private static final Map<String, Integer> events = new HashMap<>();

    private DeviceCheck() {
    }

    public static synchronized void startSession() {
        sessionStarted = true;
    }

    public static synchronized void resetSession() {
        events.clear();
    }

    public static synchronized boolean isReadyToInit() {
        return sessionStarted;
    }

    public static synchronized boolean isAdTypeAllowed(String placement) {
        return sessionStarted && placement != null;
    }

    public static String encodeRequest(String placement) {
        return placement;
    }

    public static boolean checkResponse(String placement, String json) {
        return json != null && json.length() > 0;
    }

    public static String encryptResult(String json) {
        return json;
    }

    public static String fetchAdJson(String placement, int sdkIndex, int height, int width, int orientation, int flag)
            throws Exception {
        return "";
    }

    public static void check(String url) {
    }

    public static synchronized void logAdEvent(String placement) {
        Integer n = events.get(placement);
        events.put(placement, n == null ? 1 : n + 1);
    }

    public static synchronized int getEventCount(String placement) {
        Integer n = events.get(placement);
        return n == null ? 0 : n;
    }

    public static synchronized void markClicked(int id) {
        Integer n = clicks.get(id);
        clicks.put(id, n == null ? 1 : n + 1);
    }

    public static synchronized void markSkipped() {
        skipped++;
    }

    public static synchronized int getSkipped() {
        return skipped;
    }

    public static synchronized void reportAdType(int id, int ordinal) {
        adTypes.put(id, ordinal);
    }
}
