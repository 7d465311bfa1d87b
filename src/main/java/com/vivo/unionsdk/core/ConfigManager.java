/*
 * Singleton that decides whether SDK features are enabled and starts SDK initialization. init()
 * must run first, because enable() passes the stored context, app id and config to SdkInitializer
 * and the reporter. checkSupport() derives a support flag from AppChecker, forces it false in mode
 * 2, and hands it to shouldEnable(). On devices where isVivoMobile() is false, shouldEnable()
 * replaces a false result with the enabled flag. ConnectManager sets that flag by calling enable()
 * after a nonzero connect result.
 */
package com.vivo.unionsdk.core;

import android.content.Context;

import com.vivo.unionsdk.AppChecker;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.core.codec.StringDecryptor;

public class ConfigManager {

    private Context context;
    private VivoConfigInfo configInfo;
    /**
     * False until enable() runs; no code here sets it back.
     */
    private boolean enabled = false;
    private String appId;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return ConfigManagerHolder.INSTANCE;
    }

    public void init(Context context, String appId, VivoConfigInfo configInfo) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.configInfo = configInfo;
    }

    public void enable() {
        enabled = true;
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 171), StringDecryptor.decryptString(new byte[]{}, 185));
        // Uses the context, app id and config stored by init(); if init() was not called they are
        // null.
        SdkInitializer.getInstance().initWithCallback(context, appId, configInfo);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decode(new byte[]{}, 239), StringDecryptor.decryptString(new byte[]{}, 128));
        PayReporter.reportWithAppInfo(params, context, 1, context.getPackageName(), null);
    }

    public boolean shouldEnable(boolean origin) {
        // Example: isVivoMobile false with origin false returns enabled; isVivoMobile false with
        // origin true returns true; isVivoMobile true returns origin unchanged.
        if (!Helpers.isVivoMobile() && !origin) {
            return enabled;
        }
        return origin;
    }

    public boolean checkSupport(Context context, int mode) {
        boolean origin;
        if (Helpers.isVivoMobile()) {
            origin = AppChecker.getInstance(context).isAvailable(StringDecryptor.decryptString(new byte[]{}, 217));
        } else {
            // Here support is the negation of AppChecker's result, so it is true when the checked
            // item is not available.
            origin = !AppChecker.getInstance(context).isAvailable(StringDecryptor.decode(new byte[]{}, 40));
        }
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 191), StringDecryptor.decryptString(new byte[]{}, 138) + Helpers.isVivoMobile() + StringDecryptor.decryptString(new byte[]{}, 184) + origin);
        // Mode 2 forces origin false, yet shouldEnable() can still return true through the enabled
        // flag when isVivoMobile() is false.
        if (mode == 2) {
            origin = false;
        }
        // getInstance() is this same singleton, so this is equivalent to calling shouldEnable()
        // directly.
        return getInstance().shouldEnable(origin);
    }

    public static class ConfigManagerHolder {
        public static ConfigManager INSTANCE = new ConfigManager();
    }
}
