/*
 * Forwards an activity's lifecycle callbacks to a LifecycleRegistry owned by this helper and to
 * SdkBootstrap, and collects deeplink parameters from launch intents. The host activity calls each
 * method from its matching callback. The create step also sets the report level and applies
 * AdConfig's full-screen setting. Both onNewIntent and onActivityResumed pass an intent to
 * handleDeeplink. That method proceeds only when the intent's component class name contains
 * AdConfig's configured text, then flattens bundle extras and URI query parameters into one string
 * map handed to AdConfigCallback.
 */
package app.lifecycle.stats;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;

import ad.manager.AdManager4;
import app.core.SdkBootstrap;
import app.lifecycle.core.sdk.boot.SdkSettings;
import app.config.model2.AdConfig;
import app.util.LogUtils;
import app.core.codec.StringDecryptor;

/**
 * Activity生命周期管理辅助类
 * 负责处理Activity的生命周期事件，并收集启动Intent中的深链参数
 */
public class ActivityLifecycleHelper {
    /**
     * State of this registry changes only through the handleLifecycleEvent calls below; the field
     * is public, so other code can also drive or replace it.
     */
    public LifecycleRegistry lifecycleRegistry;

    /**
     * The registry is built once here, and observers added to it see provider as their owner.
     */
    public ActivityLifecycleHelper(LifecycleOwner provider) {
        this.lifecycleRegistry = new LifecycleRegistry(provider);
    }

    /**
     * Exposes the registry as a plain Lifecycle, so callers can add observers without calling
     * handleLifecycleEvent themselves.
     */
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void onStart() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogUtils.debug(StringDecryptor.decryptString(new byte[]{-16, -25, 38, -76, -116, -94, -75, -31, -113, 99, 65, 82, 27, 2, 35}, 65), StringDecryptor.decode(new byte[]{123, -87, 120, 55, 1, -83, -54, 121, -23, 84, -30, -23, 12, 118, -8, 50, 122, -83, 115, 43, 39, -5, -22, 66, 45, 115, 21, 103, 5, 103, -5, 58, 72, -113, -103, 33, -43, -52, -65, 92, -111, -20, -100, -7, 84, -2, -58, 124, -60, 5, 40, 64, -3, -1}, 63));
    }

    /**
     * The registry moves to CREATED before SdkBootstrap sees the activity, so observers already
     * hold that state when the bootstrap runs; the report level is then set to 4 and the
     * full-screen setting from AdConfig is applied to this activity.
     */
    public void onActivityCreated(Bundle bundle, Activity currentActivity) {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBootstrap.activityStarted(currentActivity);
        SdkSettings.setReportLevel(4);
        AdConfig.getInstance().applyFullScreen(currentActivity);
    }

    public void onStop() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onActivityPaused(Activity activity) {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkBootstrap.activityConfigChanged(activity);
    }

    /**
     * Runs the expiry check only when enabled is true and the flag read from AdConfigCallback is
     * anything but 1; for example, enabled with flag 0 checks, while enabled with flag 1, or
     * enabled false, does nothing.
     */
    public void applyHideAdFlag(boolean enabled) {
        int hideAdFlag = AdConfigCallback.getInstance().getHideAdFlag();
        if (enabled && hideAdFlag != 1) {
            AdManager4.getShared().checkExpiry();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        SdkBootstrap.activityResult(activity, requestCode, resultCode, intent);
    }

    /**
     * The new intent goes to SdkBootstrap first, is logged, and is then parsed for deeplink
     * parameters, so a repeat launch into an existing activity also updates them.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.activityNewIntent(activity, intent);
        LogUtils.debug(StringDecryptor.decryptString(new byte[]{126, 105,
                -98, 16, 95, 29, -15, -16, 77, -91,
                -123, 72, -20, -32, -104, -41, 11,
                -14, 118, 106, 13, 66, -66}, 46), StringDecryptor.decryptString(new byte[]{95, -60, 115, 2,
                124, 63,
                -65, 94, 107, -45, -123, 93,
                -92, -95, -94, -9, 72, 56,
                79, 11, 114,
                -16, 65,
                -83, 110, -16, -52},
                239) + intent);
        handleDeeplink(intent);
    }

    /**
     * Three early returns make this a no-op for a null intent, for an intent with no explicit
     * component or whose class name lacks AdConfig's configured text, and for an intent with no
     * extras; URI query parameters are therefore not read when extras are absent.
     */
    public final void handleDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        if (component == null || !component.getClassName().contains(AdConfig.getInstance().getButtonText())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // Each non-null extra is stored as text: strings as is, and long, int, boolean or any
        // other type through String.valueOf; null values are skipped. Example: extras {id=7 as
        // int, vip=true} give {id="7", vip="true"}.
        HashMap<String, String> deeplinkParams = new HashMap<>();
        for (String key : extras.keySet()) {
            LogUtils.debug(StringDecryptor.decode(new byte[]{69, -70, 112, -64, 95, 30}, 88), StringDecryptor.decode(new byte[]{-116, -23, -82, -3}, 147) + key + StringDecryptor.decode(new byte[]{63, 112, -60, 95, 55, 64}, 156) + extras.get(key));
            Object value = extras.get(key);
            if (value != null) {
                if (value instanceof String) {
                    deeplinkParams.put(key, extras.getString(key));
                } else if (value instanceof Long) {
                    deeplinkParams.put(key, String.valueOf(extras.getLong(key)));
                } else if (value instanceof Integer) {
                    deeplinkParams.put(key, String.valueOf(extras.getInt(key)));
                } else if (value instanceof Boolean) {
                    deeplinkParams.put(key, String.valueOf(extras.getBoolean(key)));
                } else {
                    deeplinkParams.put(key, String.valueOf(extras.get(key)));
                }
            }
        }
        // Query parameters are added after the extras, so a query name equal to an extra key
        // overwrites that entry; for a repeated query name, getQueryParameter yields only its
        // first value.
        Uri data = intent.getData();
        if (data != null) {
            for (String name : data.getQueryParameterNames()) {
                String queryValue = data.getQueryParameter(name);
                deeplinkParams.put(name, queryValue);
                LogUtils.debug(StringDecryptor.decode(new byte[]{121, 115}, 252), StringDecryptor.decode(new byte[]{-122, 27, 97, 0, -66, 119}, 255) + name + StringDecryptor.decode(new byte[]{111, 8, -94, -43, -60,
                        46, 90, -85, -26, 108, -79, -114, 59, 125}, 155) + queryValue);
            }
        }
        // AdConfigCallback is called only when at least one value was collected, so an intent that
        // yields nothing leaves it untouched.
        if (deeplinkParams.size() > 0) {
            AdConfigCallback.getInstance().setDeeplinkParams(deeplinkParams);
        }
    }

    /**
     * The activity's current intent is re-read on every resume, so the same deeplink parameters
     * are collected again each time the activity returns to the foreground.
     */
    public void onActivityResumed(Activity activity) {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBootstrap.activityStopped(activity);
        LogUtils.debug(StringDecryptor.decryptString(new byte[]{120, -83, 103, 70,
                41,
                47, 10, -50, 111, 32, 56,
                -93, -18, 28, 103,
                -108, 21, -32, -34, -94, 5, 21}, 79), StringDecryptor.decryptString(new byte[]{86, 101, -18, -4, 126, -101, 55, -66, 41,
                -122, 45, 112,
                -128, -52, 18, -6, -57, 24}, 242));
        handleDeeplink(activity.getIntent());
    }

    public void onDestroy() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Does nothing; neither the registry nor any other state is reset.
     */
    public void onReset() {
    }
}
