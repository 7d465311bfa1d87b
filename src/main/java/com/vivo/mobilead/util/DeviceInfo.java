/*
 * DeviceInfo is one lazily made instance holding the application context; each getter reads the
 * live system state on every call, and nothing but the context is kept. Flags are returned as 1 or
 * 0, and ids that cannot be read come back as empty strings.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

/** The device as the ad requests describe it: screen, model, ids, screen/storage/battery state. */
public class DeviceInfo {
    /**
     * volatile, so the double-checked creation never hands another thread a half-built instance.
     */
    private static volatile DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        // The application context, so the process-wide instance holds no Activity; a context
        // passed to later getInstance calls is ignored.
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        // The first check skips the lock once the instance exists; the second stops two threads
        // that both saw null from each making one.
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getDpi() {
        return metrics().densityDpi;
    }

    /** 1 = portrait, 2 = landscape. */
    public int getOrientation() {
        // Any orientation other than landscape, undefined included, reports 1.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    public String getImei() {
        return DeviceUtil.getImei();
    }

    public String getModel() {
        return Build.MODEL;
    }

    /** The advertising id; this SDK part has no source of it, so empty (the request then leaves it out). */
    public String getOaid() {
        return "";
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 1 = screen on. */
    public int getScreenState() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // No power service reads as screen off.
        return pm != null && pm.isInteractive() ? 1 : 0;
    }

    /** 1 = external storage mounted. */
    public int getStorageState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0;
    }

    /** 1 = tablet, 0 = phone. */
    public String getDeviceType() {
        // The mask leaves the screen size class; LARGE and XLARGE give "1", NORMAL gives "0".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "1" : "0";
    }

    public int getBatteryLevel() {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The remaining charge as a percentage; 0 when there is no battery service.
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
