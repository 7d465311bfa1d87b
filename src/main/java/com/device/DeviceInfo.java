package com.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.os.BatteryManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

import app.core.SdkManager;
import app.ids.facade.IdentifierFacade;
import app.task.TaskScheduler;
import app.util.LogUtils;
import device.identity.DeviceIdProvider;

/**
 * Device values the analytics send with their events: ids, the vendor's open id, model,
 * MAC address, Wi-Fi name, media volume and battery.
 */
public final class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    private static String wifiSsid;
    private static String oaid = "";
    private static boolean oaidRequested;

    private DeviceInfo() {
    }

    /** The Wi-Fi network's name, read once. */
    public static synchronized String getWifiSsidCached() {
        if (wifiSsid == null) {
            wifiSsid = "";
            try {
                Context context = SdkManager.instance().getContext();
                WifiInfo info = ((WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                if (info != null && info.getSSID() != null) {
                    wifiSsid = info.getSSID();
                }
            } catch (Exception e) {
                LogUtils.debug(TAG, "no wifi info: " + e);
            }
        }
        return wifiSsid;
    }

    public static String getDeviceIdentifier() {
        Context context = SdkManager.instance().getContext();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A server address and a path joined into one request url (one slash between them). */
    public static String buildRequestUrl(String host, String path) {
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        return host.isEmpty() || path.isEmpty() || host.endsWith("/") || path.startsWith("/") ? host + path : host + "/" + path;
    }

    /** The stable device id (DeviceIdProvider). */
    public static String getDeviceUniqueId() {
        return DeviceIdProvider.getInstance().getDeviceId();
    }

    /**
     * The vendor's open id once known; the first call asks the vendor's identifier service for it
     * in the background (the service must not be queried on the main thread).
     */
    public static synchronized String getOrRequestOaid() {
        if (TextUtils.isEmpty(oaid) && !oaidRequested) {
            oaidRequested = true;
            final Context context = SdkManager.instance().getContext();
            TaskScheduler.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (IdentifierFacade.isSupported()) {
                            String id = IdentifierFacade.getOUID(context);
                            synchronized (DeviceInfo.class) {
                                oaid = id;
                            }
                        } else {
                            LogUtils.info(TAG, "no vendor identifier service on this device");
                        }
                    } catch (RuntimeException e) {
                        LogUtils.info(TAG, "vendor identifier unavailable: " + e.getMessage());
                    }
                }
            });
        }
        return oaid;
    }

    public static String getStoredDeviceModel() {
        return Build.MODEL;
    }

    /** The Android version the device runs (e.g. "14"). */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The Wi-Fi interface's hardware address as hex, when the system reveals it. */
    public static String getDeviceMacCode() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac != null && "wlan0".equals(nif.getName())) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : mac) {
                        hex.append(String.format("%02x", b));
                    }
                    return hex.toString();
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "no mac: " + e);
        }
        return "";
    }

    /** The hashed id the events carry (DeviceIdProvider). */
    public static String getHashedDeviceId() {
        return DeviceIdProvider.getInstance().getHashedId();
    }

    /** The media stream's volume (0 up to the stream's maximum). */
    public static int getMediaVolume() {
        AudioManager audio = (AudioManager) SdkManager.instance().getContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The battery's charge in percent. */
    public static int getBatteryLevel() {
        BatteryManager battery = (BatteryManager) SdkManager.instance().getContext().getSystemService(Context.BATTERY_SERVICE);
        return battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** The battery's state, one of BatteryManager.BATTERY_STATUS_* (unknown when the system tells none). */
    public static int getBatteryStatus() {
        Intent state = SdkManager.instance().getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return state == null ? BatteryManager.BATTERY_STATUS_UNKNOWN
                : state.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }
    /** 1 once the SDK layer is set up (ads may be asked for), else 0. */
    public static int getSafetyFlag() {
        return SdkManager.instance().isReady() ? 1 : 0;
    }

    /** 1 when the ROM is a test-keys (non-release) build, else 0. */
    public static int getRomFlag() {
        return android.os.Build.TAGS != null && android.os.Build.TAGS.contains("test-keys") ? 1 : 0;
    }
    /** This app's id towards the config servers: its package name. */
    public static String getClientId() {
        Context context = SdkManager.instance().getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** How many times the app has started since it was installed. */
    public static int getStoredLaunchCount() {
        return app.core.SdkManager.instance().getLaunchCount();
    }
}
