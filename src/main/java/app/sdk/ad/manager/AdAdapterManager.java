/*
 * Keeps one process-wide table of ad adapters by name; both methods lock the instance, and putting
 * under a name already present replaces the earlier adapter.
 */
package app.sdk.ad.manager;

import java.util.HashMap;

import app.sdk.ad.adapter.AdConstants;

/** The ad source adapters by name. */
public final class AdAdapterManager {
    private static final AdAdapterManager INSTANCE = new AdAdapterManager();
    private final HashMap<String, AdConstants> adapters = new HashMap<>();

    public static AdAdapterManager getSharedInstance() {
        return INSTANCE;
    }

    public synchronized void putAdAdapter(String name, AdConstants adapter) {
        adapters.put(name, adapter);
    }

    public synchronized AdConstants getAdAdapter(String name) {
        // Null when nothing was put under this name.
        return adapters.get(name);
    }
}
