/*
 * Holds one static concurrent map from string keys to string values, shared process-wide.
 */
package ad.remote.config;

import java.util.concurrent.ConcurrentHashMap;

public class StringCache {
    public static ConcurrentHashMap<String, String> entries = new ConcurrentHashMap<>();
}
