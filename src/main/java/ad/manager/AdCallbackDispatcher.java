/*
 * Routes ad lifecycle events from one shared instance to listeners kept in three public maps that
 * callers fill directly. Load events (loaded, failed, load end) go to a LoadListener found by ad
 * name. Display events (shown, clicked, closed, destroyed, dismissed) go to an AdListener found by
 * id first and by name second. Every dispatch does nothing when no listener matches. The maps are
 * plain HashMaps with no locking, so registration and dispatch should stay on one thread.
 */
package ad.manager;

import android.text.TextUtils;

import java.util.HashMap;

import app.core.codec.StringDecryptor;
import app.sdk.ad.adapter.AdConstants;
import app.singleton.Singleton;
import app.util.LogUtils;

public class AdCallbackDispatcher extends Singleton {
    /**
     * Load callbacks are resolved only through this map, by ad name.
     */
    public final HashMap<String, LoadListener> loadListeners = new HashMap<>();
    public final HashMap<String, AdListener> listenersByName = new HashMap<>();
    /**
     * Consulted before listenersByName; dispatchDismiss drops an ad's entry here after its
     * callback runs.
     */
    public final HashMap<Integer, AdListener> listenersById = new HashMap<>();

    /**
     * The cast relies on Singleton.getInstance returning an instance of the class it is given.
     */
    public static AdCallbackDispatcher getDefault() {
        return (AdCallbackDispatcher) Singleton.getInstance(AdCallbackDispatcher.class);
    }

    /**
     * A null ad or an empty name returns null, so the map is never queried with an empty key.
     */
    public final LoadListener findLoadListener(AdInfo adInfo2) {
        if (adInfo2 == null || TextUtils.isEmpty(adInfo2.getName())) {
            return null;
        }
        return this.loadListeners.get(adInfo2.getName());
    }

    public void dispatchLoad(AdInfo adInfo2, ReportPayload eventManager) {
        LoadListener loadListener = findLoadListener(adInfo2);
        if (loadListener != null) {
            loadListener.onLoaded(adInfo2, eventManager);
        }
    }

    public void dispatchClick(AdInfo adInfo2) {
        AdListener findListener = findListener(adInfo2);
        if (findListener != null) {
            findListener.onClicked(adInfo2);
        }
    }

    public void dispatchLoadFailed(AdInfo adInfo2) {
        LoadListener findLoadListener = findLoadListener(adInfo2);
        if (findLoadListener != null) {
            findLoadListener.onLoadFailed(adInfo2);
        }
    }

    /**
     * Delegates to the adapter manager by name and reads none of the listener maps.
     */
    public AdConstants findAdView(String adName2) {
        return app.sdk.ad.manager.AdAdapterManager.getSharedInstance().getAdAdapter(adName2);
    }

    public void dispatchShown(AdInfo adInfo2, ReportPayload eventManager) {
        AdListener findListener = findListener(adInfo2);
        if (findListener != null) {
            findListener.onAdShown(adInfo2, eventManager);
        }
    }

    // Listeners registered by id take precedence over those registered by name.
    public final AdListener findListener(AdInfo adInfo2) {
        if (adInfo2 == null) {
            return null;
        }
        // Example: with id 7 in listenersById, the id listener is returned whatever the name is.
        // Otherwise the name map is used, which gives null when that map is empty or the name is
        // empty.
        if (this.listenersById.size() <= 0 || !this.listenersById.containsKey(adInfo2.getId())) {
            return (this.listenersByName.size() <= 0 || TextUtils.isEmpty(adInfo2.getName())) ? null : this.listenersByName.get(adInfo2.getName());
        } else {
            return this.listenersById.get(adInfo2.getId());
        }
    }

    public void dispatchClose(AdInfo adInfo2) {
        AdListener findListener = findListener(adInfo2);
        if (findListener != null) {
            findListener.onAdClosed(adInfo2);
        }
    }

    /**
     * Unlike findLoadListener, the raw name is used with no empty check; a null or unknown name
     * simply finds no listener.
     */
    public void dispatchLoadEnd(String adName2) {
        LoadListener loadListener = this.loadListeners.get(adName2);
        if (loadListener != null) {
            loadListener.onLoadEnd();
        }
    }

    public final void removeListenerById(AdInfo adInfo2) {
        // Only the id entry is removed. A name registration for the same ad stays and still
        // receives later events.
        if (adInfo2 != null && this.listenersById.size() > 0) {
            this.listenersById.remove(Integer.valueOf(adInfo2.getId()));
        }
    }

    public void dispatchDestroy(AdInfo adInfo2) {
        AdListener findListener = findListener(adInfo2);
        // This log runs before the null check, so it is written even when no listener matches.
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 44), StringDecryptor.decode(new byte[]{}, 127));
        if (findListener != null) {
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 161), StringDecryptor.decryptString(new byte[]{}, 242));
            findListener.onAdRemoved(adInfo2);
        }
    }

    public void dispatchDismiss(AdInfo adInfo2) {
        StringBuilder append = new StringBuilder().append(StringDecryptor.decode(new byte[]{}, 232));
        int nameListenerCount = this.listenersByName.size();
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 249), append.append(nameListenerCount).toString());
        // The count logged above covers only name listeners; id listeners are not counted.
        AdListener findListener = findListener(adInfo2);
        if (findListener != null) {
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 10), StringDecryptor.decryptString(new byte[]{}, 194));
            findListener.onAdAdded(adInfo2);
            // Removal comes after the callback, so later events for this id resolve through the
            // name map or find nothing.
            removeListenerById(adInfo2);
        }
    }

    public interface AdListener {
        void onAdAdded(AdInfo adInfo);

        void onAdRemoved(AdInfo adInfo);

        void onAdShown(AdInfo adInfo, ReportPayload eventManager);

        void onClicked(AdInfo adInfo);

        void onAdClosed(AdInfo adInfo);
    }

    public interface LoadListener {
        void onLoaded(AdInfo adInfo, ReportPayload eventManager);

        void onLoadFailed(AdInfo adInfo);

        void onLoadEnd();
    }
}
