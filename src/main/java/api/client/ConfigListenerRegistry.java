/*
 * Keeps one process-wide list of config load listeners and passes each load result to all of them.
 * getInstance creates the shared registry on first use, add registers listeners without
 * duplicates, and notifyListeners turns a LabeledValue into success or failure callbacks.
 */
package api.client;

import api.model.LabeledValue;
import app.bus.inject.event.callback.ConfigLoadListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigListenerRegistry {

  public static ConfigListenerRegistry instance;
  /**
   * A copy-on-write list lets notifyListeners iterate while add runs on another thread without a
   * ConcurrentModificationException.
   */
  public CopyOnWriteArrayList<ConfigLoadListener> listeners;

  public ConfigListenerRegistry() {
    listeners = new CopyOnWriteArrayList<ConfigLoadListener>();
  }

  public static ConfigListenerRegistry getInstance() {
    if (instance == null) {
      synchronized (ConfigListenerRegistry.class) {
        if (instance == null) {
          instance = new ConfigListenerRegistry();
        }
      }
    }
    return instance;
  }

  public void notifyListeners(final LabeledValue resource) {
    if (resource == null) return;
    // A count of 0 or 2 means success; any other count, such as 1, calls onFailure with code -1
    // and the resource's label.
    if (resource.count == 0 || resource.count == 2) {
      for (ConfigLoadListener listener : listeners) {
        if (listener != null) {
          listener.onSuccess();
        }
      }
    } else {
      for (ConfigLoadListener listener : listeners) {
        if (listener != null) {
          listener.onFailure(-1, resource.label);
        }
      }
    }
  }

  public void add(ConfigLoadListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void onReset(LabeledValue resource) {

  }
}
