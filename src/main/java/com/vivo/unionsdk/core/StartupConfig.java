/*
 * Keeps startup state in one shared instance and drives startup reporting and remote-config-based
 * setup. reportStartup first forces enabled to true, then sends a report whose parameters depend
 * on whether ConfigManager supports the current mode, lets UnionSdkManager handle an unsupported
 * start, opens a session and finally calls initialize. initialize triggers a remote fetch that
 * saves a per-product flag, and may start a plugin update depending on remote prefs, device type
 * and SDK level. setEnabled and setRetryDelay change the shared fields only under the guards they
 * check.
 */
package com.vivo.unionsdk.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.AppChecker;
import com.vivo.unionsdk.config.RemoteConfigManager;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.plugin.update.PluginUpdater;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.core.codec.StringDecryptor;

public class StartupConfig {
    /**
     * Because enabled starts true and reportStartup resets it to true, retryDelay can only change
     * between a setEnabled(false, ...) call and the next reportStartup.
     */
    private boolean enabled = true;
    private int retryDelay = 1;
    /**
     * Once mode becomes -1 it is frozen: setEnabled(false, -1) stores -1, and a later
     * setEnabled(true, 2) leaves it at -1.
     */
    private int mode = 1;

    public static StartupConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Fetches the remote config and stores whether this product is listed under the flag key.
    private void refreshProductFlag(final Context context) {
        String productFlagKey;
        // The flag key differs between vivo and other devices, so each device type reads and saves
        // its own flag.
        if (Helpers.isVivoMobile()) {
            productFlagKey = StringDecryptor.decryptString(new byte[0], 95);
        } else {
            productFlagKey = StringDecryptor.decode(new byte[0], 205);
        }
        RemoteConfigManager.getInstance().fetchConfig(context.getPackageName(), new RemoteConfigManager.UpdateCallback() {
            @Override
            public void onComplete() {
                String pref = RemoteConfigManager.getInstance().getPref(productFlagKey, "");
                // A missing pref falls back to an empty string and gives false; otherwise the flag
                // is true if the pref contains a fixed marker or this device's product name. This
                // local shadows the field and never changes it.
                boolean enabled = !TextUtils.isEmpty(pref) && (pref.contains(StringDecryptor.decode(new byte[0], 52)) || pref.contains(Device.getProductName()));
                AppChecker.getInstance(context).saveFlag(productFlagKey, enabled);
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled, int mode2) {
        this.enabled = enabled;
        if (this.mode != -1) {
            this.mode = mode2;
        }
    }

    /**
     * A null context is logged and ignored, so neither the flag refresh nor a plugin update
     * happens.
     */
    public void initialize(Context context) {
        if (context == null) {
            LOG.e(StringDecryptor.decryptString(new byte[0], 89), StringDecryptor.decode(new byte[0], 37));
            return;
        }
        refreshProductFlag(context);
        boolean generalSwitch = TextUtils.equals(RemoteConfigManager.getInstance().getPref(StringDecryptor.decryptString(new byte[0], 166), StringDecryptor.decode(new byte[0], 64)), StringDecryptor.decode(new byte[0], 167));
        // The remote value is a minimum API level, with 23 as the pref default; for example a
        // value of 26 on an API 24 device gives false and blocks the update.
        boolean updateDelay = Helpers.stringToInt(RemoteConfigManager.getInstance().getPref(StringDecryptor.decryptString(new byte[0], 189), String.valueOf(23)), 23) <= Build.VERSION.SDK_INT;
        // Plugins are updated only in a third-party app on a non-vivo device, with the general
        // switch on and the API level reached.
        if (Helpers.isThirdApp() && generalSwitch && updateDelay && !Helpers.isVivoMobile()) {
            PluginUpdater.updatePlugins(context);
        }
        String message = StringDecryptor.decryptString(new byte[0], 143) + Helpers.isVivoMobile();
        LOG.d(StringDecryptor.decryptString(new byte[0], 200), message);
    }

    public void reportStartup(Context context) {
        this.enabled = true;
        Context application = context.getApplicationContext();
        // A supported mode reports with the fixed type 1 and the application context; otherwise
        // the report carries retryDelay and is sent with the current mode.
        if (ConfigManager.getInstance().checkSupport(context, this.mode)) {
            HashMap<String, String> params = new HashMap<>();
            String startTime = String.valueOf(System.currentTimeMillis());
            String key = StringDecryptor.decode(new byte[0], 75);
            params.put(key, startTime);
            String key2 = StringDecryptor.decryptString(new byte[0], 231);
            String value = StringDecryptor.decode(new byte[0], 52);
            params.put(key2, value);
            String key3 = StringDecryptor.decryptString(new byte[0], 157);
            String value2 = StringDecryptor.decryptString(new byte[0], 163);
            params.put(key3, value2);
            PayReporter.reportWithAppInfo(params, application, 1, application.getPackageName(), null);
        } else {
            HashMap<String, String> params2 = new HashMap<>();
            String key4 = StringDecryptor.decode(new byte[0], 101);
            String value3 = StringDecryptor.decode(new byte[0], 30);
            params2.put(key4, value3);
            String key5 = StringDecryptor.decryptString(new byte[0], 172);
            String value4 = String.valueOf(this.retryDelay);
            params2.put(key5, value4);
            PayReporter.reportWithAppInfo(params2, context, this.mode, context.getPackageName(), null);
        }
        // Support is checked a second time after reporting, so the unsupported handler runs only
        // after the report has gone out.
        if (!ConfigManager.getInstance().checkSupport(context, this.mode)) {
            UnionSdkManager.getInstance().handleUnsupportedStartup();
        }
        // A session is started whether or not the mode was supported, and initialize runs last.
        UnionSdkManager.getInstance().startSession();
        String LTAG = StringDecryptor.decryptString(new byte[0], 199);
        String message = StringDecryptor.decryptString(new byte[0], 151);
        LOG.d(LTAG, message);
        initialize(context);
    }

    /**
     * Ignored while enabled is true.
     */
    public void setRetryDelay(int retryDelay2) {
        if (this.enabled) {
            return;
        }
        this.retryDelay = retryDelay2;
    }

    /**
     * INSTANCE is created when getInstance first touches this class.
     */
    public static class InstanceHolder {
        public static final StartupConfig INSTANCE = new StartupConfig();
    }
}
