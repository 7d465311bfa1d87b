package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdFetcher;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;

import java.util.Collections;
import java.util.Set;

/**
 * Front of the anti-fraud module: the ad SDK's init hands it the app's options; it keeps the context,
 * opens the local id stores and starts asking the anti-fraud server for the device id.
 */
public final class VivoAntiFraud {
    public static volatile VivoOption option;
    private static volatile IDeviceIdCallback serverIdCallback;

    private VivoAntiFraud() {
    }

    public static void init(Context context, VivoOption vivoOption) {
        Context app = context.getApplicationContext();
        ContextHolder.context = app != null ? app : context;
        option = vivoOption;
        DeviceIdManager.getInstance().init(vivoOption.getAppKey(), vivoOption.getAppId());
        DeviceIdFetcher.getInstance().startPolling();
    }

    public static IDeviceIdCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public static void setServerIdCallback(IDeviceIdCallback callback) {
        serverIdCallback = callback;
    }

    /** Gets the device id, or the code of why not (-1 try later, -2 failed, -3 unavailable). */
    public interface IDeviceIdCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    /**
     * The app's options; serverUrl is the anti-fraud server's address (empty: no request can go out).
     * The ad SDK has no account, lite mode or blocked keys to give: those answer their defaults.
     */
    public static class VivoOption {
        private final String appId;
        private final String appKey;
        private final String channel;
        private final String serverUrl;

        public VivoOption(String appId, String appKey, String channel, String serverUrl) {
            this.appId = appId;
            this.appKey = appKey;
            this.channel = channel;
            this.serverUrl = serverUrl;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getChannel() {
            return channel;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public String getVivoId() {
            return null;
        }

        public String getVivoToken() {
            return null;
        }

        public boolean isLiteMode() {
            return false;
        }

        public boolean isRequestEnabled() {
            return true;
        }

        public Set<String> getBlockedKeys() {
            return Collections.emptySet();
        }
    }
}
