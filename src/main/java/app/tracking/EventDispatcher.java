/*
 * Receives tracking events and logs each one. For one specific event id with a non-null parameter
 * map, it bumps two persisted SpStorage counters keyed by values taken from that map. It then
 * forwards the event to the registered listener only if the id is also in the whitelist. The
 * listener and whitelist are held on a lazily created shared instance and must be set through the
 * setters first; until both are set, no callbacks happen.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.codec.StringDecryptor;
import app.util.LogUtils;
import app.util.SpStorage;

/**
 * 统计打点事件的次数
 * 打点后的回调listener
 */
public class EventDispatcher {
	public static EventDispatcher instance = null;
	public EventFacade.EventListener listener;
	public ArrayList<String> eventWhitelist;

	public static EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	public void dispatchEvent(String eventId, HashMap<String, String> eventParam) {
		String message = StringDecryptor.decryptString(new byte[]{}, 54) + eventId + StringDecryptor.decryptString(new byte[]{}, 100) + eventParam;
		LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 49), message);
		// Only one event id is counted. Any other id, or a null map, is logged and then dropped
		// with no counting and no callback.
		if (StringDecryptor.decryptString(new byte[]{}, 49).equals(eventId) && eventParam != null) {
			this.incrementMappedCount(eventParam);
			this.incrementSessionCount(eventParam);
			// The callback needs both a whitelist and a listener to have been set; either one
			// missing silently skips it.
			if (this.eventWhitelist != null && eventWhitelist.contains(eventId)) {
				if (this.listener != null) {
					this.listener.onEvent(eventId, eventParam);
				}
			}
		}
	}

	public final void incrementMappedCount(HashMap<String, String> eventParams) {
		String message = StringDecryptor.decode(new byte[] { }, 165) + eventParams;
		LogUtils.info(StringDecryptor.decode(new byte[] { }, 90), message);
		String tagName = eventParams.get(StringDecryptor.decryptString(new byte[]{}, 211));
		// An absent counter reads as 0, so the first occurrence stores 1. A missing tag value
		// concatenates into the key as the text null.
		int count = SpStorage.getInt(StringDecryptor.decode(new byte[]{}, 56) + tagName, 0) + 1;
		SpStorage.putInt(StringDecryptor.decryptString(new byte[]{}, 6) + tagName, count);
	}

	public final void incrementSessionCount(HashMap<String, String> eventParams) {
		String message = StringDecryptor.decode(new byte[]{}, 135) + eventParams;
		LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 171), message);
		String eventName = eventParams.get(StringDecryptor.decryptString(new byte[]{}, 140));
		String ss = eventParams.get(StringDecryptor.decryptString(new byte[]{}, 23));
		// Counted only when the session value is non-empty and differs from one excluded value;
		// the count is stored per event name.
		if (!TextUtils.isEmpty(ss) && !StringDecryptor.decode(new byte[]{}, 186).equals(ss)) {
			int bucket = SpStorage.getInt(StringDecryptor.decryptString(new byte[]{}, 128) + eventName, 0);
			++bucket;
			SpStorage.putInt(StringDecryptor.decryptString(new byte[]{}, 75) + eventName, bucket);
		}
	}

	/**
	 * 设置监听器对象，监听的都是设置过的白名单类型事件
	 * @param listener
	 */
	public void setListener(EventFacade.EventListener listener) {
		String message = StringDecryptor.decryptString(new byte[]{}, 4) + listener;
		LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 109), message);
		// A null listener is ignored, so the previous listener stays registered.
		if (listener != null) {
			this.listener = listener;
		}
	}

	/**
	 * 设置打点白名单
	 * @param whitelist
	 */
	public void setWhitelist(ArrayList<String> whitelist) {
		String message = StringDecryptor.decryptString(new byte[]{}, 217) + whitelist;
		LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 234), message);
		// Null or empty lists are ignored so an earlier whitelist stays. The given list object
		// itself is stored, so later changes to it by the caller affect filtering.
		if (whitelist != null && whitelist.size() > 0) {
			this.eventWhitelist = whitelist;
		}
	}
}
