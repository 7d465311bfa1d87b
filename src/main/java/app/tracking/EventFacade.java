/*
 * Singleton front end that forwards event logging, whitelist setup and listener setup to the
 * shared EventDispatcher. It also reads typed values from SpStorage under a separate key prefix
 * for each kind, with fixed defaults when a key is absent.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.codec.StringDecryptor;
import app.util.SpStorage;

public class EventFacade {
	public static EventFacade instance;

	/**
	 * Callback that EventDispatcher invokes for whitelisted events.
	 */
	public interface EventListener {
		void onEvent(String eventId, HashMap<String,String> eventParams);
	}

	public static EventFacade getInstance() {
		if (instance == null) {
			instance = new EventFacade();
		}
		return instance;
	}

	public void logEvent(String eventId, HashMap<String, String> eventParams) {
		EventDispatcher.getInstance().dispatchEvent(eventId, eventParams);
	}

	public int getIntSetting(String key) {
		// Absent keys read as 0, the same value a stored zero gives.
		return SpStorage.getInt(StringDecryptor.decode(new byte[]{}, 124) + key, 0);
	}

	public void setWhitelist(ArrayList<String> tagNames) {
		EventDispatcher.getInstance().setWhitelist(tagNames);
	}

	public long getLongSetting(String key) {
		// Absent keys read as -1 rather than 0, unlike the int getters.
		return SpStorage.getLong(StringDecryptor.decode(new byte[]{}, 187) + key, -1L);
	}

	public void setListener(EventListener listener) {
		EventDispatcher.getInstance().setListener(listener);
	}

	public boolean getBooleanSetting(String key) {
		return SpStorage.getBoolean(StringDecryptor.decode(new byte[]{}, 86) + key, false);
	}

	public int getCountSetting(String key) {
		return SpStorage.getInt(StringDecryptor.decode(new byte[]{}, 60) + key, 0);
	}
}
