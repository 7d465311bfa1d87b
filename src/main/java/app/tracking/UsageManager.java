/*
 * Singleton that starts the session through SessionController and forwards events and callback
 * registration to it. It also fans start, stop, pause and resume out to every UsageTimer in its
 * integer-keyed timers map. Each fan-out method does nothing while the map is empty.
 */
package app.tracking;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.config.model2.AdConfig;
import app.core.codec.StringDecryptor;
import app.dispatch.TokenCallback;
import app.session.SessionController;
import app.singleton.Singleton;
import app.util.LogUtils;
import app.util.SpStorage;

/**
 * 会话管理器
 */
public class UsageManager extends Singleton {

	public static UsageManager getManager() {
		return (UsageManager) getInstance(UsageManager.class);
	}

	public final HashMap<Integer,UsageTimer> timers = new HashMap<>();

	public UsageManager() {
		new HashMap<>();
		new HashMap<>();
	}

	public void init() {
		SessionController.getInstance().startSession();
	}

	public void handleActivityChange(Activity activity) {
		// Timers are stopped only when the activity's local class name matches the value from
		// AdConfig; null activities and other screens are ignored.
		if ((activity != null) && TextUtils.equals(activity.getLocalClassName(), AdConfig.getInstance().getButtonText())) {
			if (timers.size() > 0) {
				LogUtils.info(StringDecryptor.decode(new byte[]{}, 230), StringDecryptor.decryptString(new byte[]{}, 158));
				for (UsageTimer timer : this.timers.values()) {
					timer.onStop();
				}
			}
		}
	}

	public void startAll() {
		if (this.timers.size() > 0) {
			for (UsageTimer timer : this.timers.values()) {
				timer.onStart();
			}
		}
	}

	public void saveVersion( int verCode ) {
		// Stores the version code under a fixed key, overwriting any earlier value.
		SpStorage.putInt(StringDecryptor.decode(new byte[] { }, 88), verCode);
	}

	public void registerCallback(TokenCallback cb) {
		SessionController.getInstance().registerCallback(cb);
	}

	public void event(String eventName, HashMap<String, String> params) {
		SessionController.getInstance().sendEvent(eventName, params);
	}

	/**
	 * pause folds elapsed time into each timer's counters, while resumeAll only resets the tick
	 * baseline. So pauseAll followed by resumeAll leaves the paused interval uncounted.
	 */
	public void pauseAll() {
		if (this.timers.size() > 0) {
			for (UsageTimer timer : this.timers.values()) {
				timer.pause();
			}
		}
	}

	public void resumeAll() {
		if (this.timers.size() > 0) {
			for (UsageTimer timer : this.timers.values()) {
				timer.startTicking();
			}
		}
	}
}
