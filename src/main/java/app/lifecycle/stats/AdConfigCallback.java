package app.lifecycle.stats;

import java.util.HashMap;

/**
 * The ad settings the host activity's helper reads and fills: the hide-ad flag (1 = no resume ad)
 * and the deep-link parameters the activity was started with. Nested: the callback types the stats
 * reporter takes.
 */
public final class AdConfigCallback {
    private static final AdConfigCallback INSTANCE = new AdConfigCallback();
    private int hideAdFlag;
    private final HashMap<String, String> deeplinkParams = new HashMap<>();

    public static AdConfigCallback getInstance() {
        return INSTANCE;
    }

    public synchronized int getHideAdFlag() {
        return hideAdFlag;
    }

    public synchronized void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }

    /** Told of stats events. */
    public interface Listener {
    }

    /** Called back with a stats result. */
    public interface Callback {
    }

    /** Handles stats work. */
    public interface Handler {
    }
}
