package com.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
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
 * MAC address and Wi-Fi name.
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
}
