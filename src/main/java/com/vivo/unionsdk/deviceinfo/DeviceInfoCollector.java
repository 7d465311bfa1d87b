/*
 * Builds a parameter map describing the device, host app and SDK, then passes it to
 * DataLoader.load with one of two URLs chosen by the inAdvance flag. reportDeviceInfo calls
 * fillDeviceInfo. fillDeviceInfo writes the model, a persisted UUID, timestamps, versions, package
 * and app ids, and an optional version code and channel. It then hands the same map to
 * addDeviceIds, which adds VAID, OAID and IMEI entries. A lazily created singleton holds the
 * application context, a cached UUID and a Handler on its own background thread. addDeviceIds can
 * return early and leave ids out, depending on a client-type entry already present in the map.
 */
package com.vivo.unionsdk.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PluginCache;
import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.AppChecker;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.ids.ConfigReader;
import com.vivo.unionsdk.config.OaidInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.core.StartupConfig;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.core.codec.StringDecryptor;

public class DeviceInfoCollector {

    /**
     * Client-type values for which addDeviceIds writes no device ids; the lookup is exact string
     * equality through List.contains.
     */
    private static final List<String> INVALID_IDS = new ArrayList<String>() {
        {
            add(StringDecryptor.decode(new byte[]{}, 17));
            add(StringDecryptor.decode(new byte[]{}, 63));
            add(StringDecryptor.decode(new byte[]{}, 161));
            add(StringDecryptor.decode(new byte[]{}, 194));
            add(StringDecryptor.decode(new byte[]{}, 247));
            add(StringDecryptor.decode(new byte[]{}, 127));
            add(StringDecryptor.decode(new byte[]{}, 128));
            add(StringDecryptor.decode(new byte[]{}, 229));
            add(StringDecryptor.decode(new byte[]{}, 154));
            add(StringDecryptor.decode(new byte[]{}, 89));
            add(StringDecryptor.decode(new byte[]{}, 163));
            add(StringDecryptor.decode(new byte[]{}, 103));
        }
    };
    /**
     * Single shared instance, created on the first getInstance call while holding the class lock.
     */
    private static DeviceInfoCollector instance;
    /**
     * Bound to the looper of the background thread started in the constructor, so work posted
     * through getHandler runs off the caller's thread.
     */
    private Handler handler;
    private Context appContext;
    /**
     * Cached after the first successful getUuid call, so storage is read at most once while this
     * stays non-empty.
     */
    private String uuid;

    private DeviceInfoCollector(Context context) {
        this.appContext = context;

        // The thread must be started before getLooper can return its looper, which is why start
        // comes before the Handler is created.
        HandlerThread handlerThread = new HandlerThread(StringDecryptor.decode(new byte[]{}, 48));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static synchronized DeviceInfoCollector getInstance(Context context) {
        if (instance == null) {
            // Storing the application context keeps the long-lived singleton from holding an
            // Activity or other short-lived context passed by the caller.
            instance = new DeviceInfoCollector(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public static void reportDeviceInfo(HashMap<String, String> allParams, Context context,
                                        int inAdvance, String packageName, String appId, String pluginId,
                                        boolean withChannel) {
        // The caller's map is filled in place, so allParams itself carries the collected values to
        // DataLoader.
        fillDeviceInfo(allParams, context, inAdvance, packageName, appId, pluginId, withChannel);

        String url = StringDecryptor.decode(new byte[]{}, 139);
        // Any non-zero inAdvance selects the second URL; zero keeps the first.
        if (inAdvance != 0) {
            url = StringDecryptor.decode(new byte[]{}, 94);
        }
        DataLoader.load(url, allParams, null, null);
    }

    public String getUuid() {
        // Resolution order: the in-memory value, then the one AppChecker persisted, then a new
        // random UUID that is saved so later calls and later runs reuse it.
        if (TextUtils.isEmpty(uuid)) {
            uuid = AppChecker.getInstance(appContext).readUuid();
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                AppChecker.getInstance(appContext).saveUuid(uuid);
            }
        }
        return uuid;
    }

    /**
     * 填充设备信息参数
     *
     * @param appId       为空时从插件信息中获取
     * @param withChannel 是否带上渠道号
     */
    private static void fillDeviceInfo(HashMap<String, String> deviceInfo, Context context,
                                       int inAdvance, String packageName, String appId, String pluginId,
                                       boolean withChannel) {
        // Replacing a null map keeps the puts below from failing; the new map exists only inside
        // this method.
        if (deviceInfo == null) {
            deviceInfo = new HashMap<>();
        }

        RequestParams info;
        // Example: with an empty appId and a cache entry for packageName, both appId and pluginId
        // come from that entry and the passed pluginId is discarded. Without an entry, only appId
        // is replaced, by the cache's package name.
        if (TextUtils.isEmpty(appId)) {
            info = PluginCache.getInstance().getInfoByName(packageName);
            if (info != null) {
                appId = info.resolveValue();
                pluginId = info.getExtra();
            } else {
                appId = PluginCache.getInstance().getPackageName();
            }
        }

        String model = Device.getProductName();
        deviceInfo.put(StringDecryptor.decode(new byte[]{}, 95), model);

        String uuid = DeviceInfoCollector.getInstance(context).getUuid();
        deviceInfo.put(StringDecryptor.decode(new byte[]{}, 22), uuid);

        long now = System.currentTimeMillis();
        String time = String.valueOf(now);
        deviceInfo.put(StringDecryptor.decode(new byte[]{}, 249), time);

        String date = StringDecryptor.decode(new byte[]{}, 149);
        // If building the date string throws, the error is logged and only this entry is skipped;
        // the rest of the map is still filled.
        try {
            deviceInfo.put(date, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable throwable) {
            String msg = throwable.toString();
            LOG.i(StringDecryptor.decode(new byte[]{}, 130), msg);
        }

        String versionName = Helpers.formatPackageVersion(context);
        deviceInfo.put(StringDecryptor.decode(new byte[]{}, 255), versionName);

        String inAdvanceStr = String.valueOf(inAdvance);
        deviceInfo.put(StringDecryptor.decode(new byte[]{}, 238), inAdvanceStr);

        deviceInfo.put(StringDecryptor.decode(new byte[]{}, 75), packageName);
        // The value stored here is the same decoded string that is used as the key on the next
        // line.
        deviceInfo.put(StringDecryptor.decode(new byte[]{}, 132), StringDecryptor.decode(new byte[]{}, 202));
        deviceInfo.put(StringDecryptor.decode(new byte[]{}, 202), appId);
        deviceInfo.put(StringDecryptor.decode(new byte[]{}, 188), pluginId);

        // The app version code is added only while StartupConfig reports enabled.
        if (StartupConfig.getInstance().isEnabled()) {
            String versionCode = "" + Helpers.getAppVersionCode(context, StringDecryptor.decode(new byte[]{}, 71));
            deviceInfo.put(StringDecryptor.decode(new byte[]{}, 119), versionCode);
        }

        String androidSdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        deviceInfo.put(StringDecryptor.decode(new byte[]{}, 81), androidSdkVersion);

        // The reported SDK version is a fixed prefix joined to the version DynamicClient returns.
        String unionSdkVersion = StringDecryptor.decode(new byte[]{}, 111) + DynamicClient.getInstance().getSdkVersion();
        deviceInfo.put(StringDecryptor.decode(new byte[]{}, 213), unionSdkVersion);

        if (withChannel) {
            String channel = ChannelInfoManager.getInstance().getChannel();
            deviceInfo.put(StringDecryptor.decode(new byte[]{}, 217), channel);
        }

        // Ids are added last, so addDeviceIds sees every entry written above as well as those the
        // caller supplied.
        DeviceInfoCollector.addDeviceIds(deviceInfo, context);
    }

    public static void addDeviceIds(HashMap<String, String> deviceInfo, Context context) {
        // A client type found in INVALID_IDS ends the method before any id is written.
        String clientType = deviceInfo.get(StringDecryptor.decode(new byte[]{}, 1));
        if (!TextUtils.isEmpty(clientType) && INVALID_IDS.contains(clientType)) {
            LOG.i(StringDecryptor.decode(new byte[]{}, 191), StringDecryptor.decode(new byte[]{}, 156));
            return;
        }
        String imei = deviceInfo.get(StringDecryptor.decode(new byte[]{}, 17));
        // For the two client types compared here, a missing or empty IMEI entry also ends the
        // method with no ids added.
        if ((TextUtils.equals(clientType, StringDecryptor.decode(new byte[]{}, 175)) || TextUtils.equals(clientType, StringDecryptor.decode(new byte[]{}, 101)))
                && TextUtils.isEmpty(imei)) {
            LOG.i(StringDecryptor.decode(new byte[]{}, 221), StringDecryptor.decode(new byte[]{}, 143));
            return;
        }

        // VAID and OAID are collected only on API 28 (Android 9) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            IdInfo deviceIds = Device.getDeviceAvalidIds(context);
            if (deviceIds != null) {
                String vaid = deviceIds.getVaid();
                deviceInfo.put(StringDecryptor.decode(new byte[]{}, 14), vaid);
                String oaid = "";
                // Only an OaidInfo carries an OAID; for any other IdInfo it stays empty, so the
                // stored fallback below is used.
                if (deviceIds instanceof OaidInfo) {
                    oaid = ((OaidInfo) deviceIds).getOaid();
                }
                // Fall back to the locally stored value
                if (TextUtils.isEmpty(oaid)) {
                    ConfigReader cr = new ConfigReader(context);
                    oaid = cr.getString(StringDecryptor.decode(new byte[]{}, 190), "");
                }
                // Written even when both sources are empty, so the key is always present in this
                // branch, possibly with an empty value.
                deviceInfo.put(StringDecryptor.decode(new byte[]{}, 44), oaid);
            } else {
                // With no id object, empty strings are written under two keys instead of the ids.
                deviceInfo.put(StringDecryptor.decode(new byte[]{}, 238), "");
                deviceInfo.put(StringDecryptor.decode(new byte[]{}, 214), "");
            }
        }

        if (context != null) {
            // The flag defaults to false, so no IMEI is read until this preference has been set to
            // true.
            boolean hasPrivacyRight = PreferenceManager.getDefaultSharedPreferences(context).
                    getBoolean(StringDecryptor.decode(new byte[]{}, 165), false);
            // The IMEI is read only below API 29 (Android 10) and only when that flag is set.
            if (hasPrivacyRight && Build.VERSION.SDK_INT < 29) {
                String imei2 = Device.getImei(context);
                deviceInfo.put(StringDecryptor.decode(new byte[]{}, 242), imei2);
            }
        }

    }

}
