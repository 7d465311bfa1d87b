/*
 * Keeps one process-wide registry that forwards events from a single dynamically registered
 * BroadcastReceiver to listener lists grouped by key. Callers add listeners with addListener and
 * then call startListening, which registers the receiver and a ConfigManager callback. A received
 * event goes to every listener under its key, or is parked in pendingEvents while the config is
 * loading. When the config is ready, parked events are replayed with their implied lower types
 * first. Removing the last key calls release, which unregisters the receiver, clears the state and
 * drops the singleton so getInstance builds a new one.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.AdManager2;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.codec.StringDecryptor;

public class BroadcastManager {
    /**
     * Maps an event key to its listeners; the concurrent map and copy-on-write lists let dispatch
     * loops run while listeners are added or removed.
     */
    private Map<String, List<BroadcastListener>> listeners;
    /**
     * Created on the first event held back during config loading; it keeps one event per key, so a
     * later held event for the same key replaces the earlier one.
     */
    private Map<String, BroadcastEvent> pendingEvents;
    /**
     * registerReceiver2 returns early when this is 1 and release returns early when it is 0, which
     * keeps registration and unregistration paired.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    private BroadcastManager() {
        listeners = new ConcurrentHashMap<>();
    }


    /**
     * The list does not check for duplicates, so adding the same listener twice to a key stores it
     * twice and it receives each event twice.
     */
    public void addListener(String key, BroadcastListener listener) {
        if (!TextUtils.isEmpty(key) && listener != null && listeners != null) {
            if (!listeners.containsKey(key)) {
                List<BroadcastListener> list = new CopyOnWriteArrayList<>();
                list.add(listener);
                listeners.put(key, list);
            } else {
                List<BroadcastListener> list = listeners.get(key);
                if (list != null) {
                    list.add(listener);
                }
            }
        }
    }

    private static volatile BroadcastManager instance;

    /**
     * Double-checked locking on a volatile field; because release sets instance to null, a later
     * call creates a fresh manager with no listeners.
     */
    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }

        return instance;
    }

    /**
     * Matches by identity (==), not equals.
     */
    public boolean hasListener(String key, BroadcastListener listener) {
        if (!TextUtils.isEmpty(key) && listener != null) {
            if (listeners == null) return false;
            List<BroadcastListener> list = listeners.get(key);
            if (list != null && list.size() > 0) {
                for (BroadcastListener temp : list) {
                    if (temp == listener) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Dropping the last remaining key calls release, which unregisters the receiver and resets the
     * singleton.
     */
    public void removeListeners(String key) {
        if (!TextUtils.isEmpty(key) && listeners != null && listeners.containsKey(key)) {
            listeners.remove(key);
            if (listeners.size() == 0) {
                release();
            }
        }
    }

    /**
     * Does nothing unless the key already has listeners, so addListener must come first.
     */
    public void startListening(String key) {
        if (!TextUtils.isEmpty(key) && listeners != null && listeners.containsKey(key)) {
            registerReceiver2();
        }
    }

    /**
     * Created on the first registration and reused by later ones.
     */
    private EventReceiver receiver;

    private void registerReceiver2() {
        // The early return means repeated startListening calls for different keys register the
        // receiver and the config callback only once until release.
        if (refCount.get() == 1) {
            return;
        }
        refCount.incrementAndGet();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecryptor.decryptString(new byte[]{}, 93));
        if (receiver == null) {
            // Routes each received event to the list under its key; events with an empty key are
            // ignored.
            receiver = new EventReceiver(new BroadcastListener() {
                @Override
                public void onEvent(BroadcastEvent event) {
                    if (listeners != null && event != null && !TextUtils.isEmpty(event.getKey())) {
                        Set<Map.Entry<String, List<BroadcastListener>>> entries = listeners.entrySet();
                        for (Map.Entry<String, List<BroadcastListener>> entry : entries) {
                            if (entry == null) {
                                continue;
                            }
                            if (!event.getKey().equals(entry.getKey())) {
                                continue;
                            }

                            // Events are held back while the config is loading
                            if (ConfigManager.getInstance().isLoading()) {
                                if (pendingEvents == null) {
                                    pendingEvents = new ConcurrentHashMap<>();
                                }
                                // Holding back is keyed only by the event key, so only the latest
                                // event per key survives until the config is ready.
                                pendingEvents.put(event.getKey(), event);
                            } else {
                                // registerReceiver is called without a Handler, so onReceive, and
                                // therefore these listener calls, run on the main thread.
                                if (entry.getValue() != null && entry.getValue().size() > 0) {
                                    // This local list shadows the listeners field for the rest of
                                    // the loop.
                                    List<BroadcastListener> listeners = entry.getValue();
                                    for (BroadcastListener listener : listeners) {
                                        if (listener != null) {
                                            listener.onEvent(event);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        // The receiver is registered only when AdManager2 has a context; refCount has already been
        // raised at this point either way.
        if (AdManager2.getInstance().getContext() != null) {
            AdManager2.getInstance().getContext().registerReceiver(receiver, filter);
        }

        // A new callback is added each time this method gets past the refCount check, that is, on
        // the first start and again after each release.
        ConfigManager.getInstance().registerCallback(new ConfigManager.ConfigCallback() {
            @Override
            public void onConfigReady() {
                // Only events parked while loading are replayed; if none were parked, nothing
                // happens.
                if (pendingEvents != null) {
                    Set<Map.Entry<String, BroadcastEvent>> entries = pendingEvents.entrySet();
                    for (Map.Entry<String, BroadcastEvent> entry : entries) {
                        // A parked event whose key has no listeners stays in pendingEvents until
                        // release clears it.
                        if (entry != null && !TextUtils.isEmpty(entry.getKey()) && listeners != null && listeners.get(entry.getKey()) != null && listeners.get(entry.getKey()).size() > 0) {
                            for (BroadcastListener listener : listeners.get(entry.getKey())) {
                                BroadcastEvent event = entry.getValue();
                                String key = entry.getKey();
                                if (listener != null && event != null && !TextUtils.isEmpty(key)) {
                                    int type = event.getType();
                                    // A held-back event is preceded by the lower event types it implies
                                    switch (type) {
                                        // For example, a parked type 3 event reaches each listener
                                        // as types 1, 2, then 3; types outside 1 to 3 are
                                        // delivered to no one but are still removed below.
                                        case 1:
                                            listener.onEvent(event);
                                            break;
                                        case 2:
                                            listener.onEvent(new BroadcastEvent(1, event.getKey()));
                                            listener.onEvent(event);
                                            break;
                                        case 3:
                                            listener.onEvent(new BroadcastEvent(1, event.getKey()));
                                            listener.onEvent(new BroadcastEvent(2, event.getKey()));
                                            listener.onEvent(event);
                                            break;
                                        default:
                                            break;
                                    }
                                    // Removing the map entry does not stop delivery to the
                                    // remaining listeners, because event and key were read from
                                    // the entry object already held.
                                    if (pendingEvents != null) {
                                        pendingEvents.remove(key);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onConfigFailed() {

            }
        });

    }

    /**
     * Scans every key and removes the listener from each list; an emptied key is deleted, and
     * deleting the last key calls release.
     */
    public void removeListener(BroadcastListener listener) {
        if (listener != null && listeners != null && listeners.size() > 0) {
            Set<Map.Entry<String, List<BroadcastListener>>> entries = listeners.entrySet();
            for (Map.Entry<String, List<BroadcastListener>> entry : entries) {
                if (entry == null) continue;
                List<BroadcastListener> value = entry.getValue();
                if (value != null && value.size() > 0) {
                    if (value.contains(listener)) {
                        value.remove(listener);
                        if (value.size() == 0) {
                            listeners.remove(entry.getKey());
                            if (listeners.size() == 0) {
                                release();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Besides unregistering, this empties the listener map and nulls instance, so any caller still
     * holding the old object keeps an emptied manager.
     */
    private void release() {
        if (refCount.get() == 0) {
            return;
        }
        refCount.decrementAndGet();
        if (receiver != null && AdManager2.getInstance().getContext() != null) {
            AdManager2.getInstance().getContext().unregisterReceiver(receiver);
        }
        if (pendingEvents != null) {
            pendingEvents.clear();
        }
        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Forwards a broadcast to the wrapped listener as a BroadcastEvent only when its action equals
     * a decoded constant.
     */
    public static class EventReceiver extends BroadcastReceiver {
        private BroadcastListener listener;

        public EventReceiver(BroadcastListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (StringDecryptor.decryptString(new byte[]{}, 128).equals(action) && listener != null) {
                    BroadcastEvent event = new BroadcastEvent(intent);
                    listener.onEvent(event);
                }
            }
        }
    }
}
