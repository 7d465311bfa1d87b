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

import ooO0O.o0oo0o0.o0oo0o0.O0O0OOO0.O0O0OOO0.O0O0OOO0_2;
import ooO0O.o0oo0o0.o0oo0o0.O0O0OOO0.O0O0OOO0.o0oo0o0_2;

public class DeviceInfoCollector {

    private static final List<String> INVALID_IDS = new ArrayList<String>() {
        {
            add(o0oo0o0_2.O0O0OOO0(new byte[]{}, 17));
            add(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 63));
            add(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 161));
            add(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 194));
            add(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 247));
            add(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 127));
            add(o0oo0o0_2.O0O0OOO0(new byte[]{}, 128));
            add(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 229));
            add(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 154));
            add(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 89));
            add(o0oo0o0_2.O0O0OOO0(new byte[]{}, 163));
            add(o0oo0o0_2.O0O0OOO0(new byte[]{}, 103));
        }
    };
    private static DeviceInfoCollector instance;
    private Handler handler;
    private Context appContext;
    private String uuid;

    private DeviceInfoCollector(Context context) {
        this.appContext = context;

        HandlerThread handlerThread = new HandlerThread(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 48));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static synchronized DeviceInfoCollector getInstance(Context context) {
        if (instance == null) {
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
        fillDeviceInfo(allParams, context, inAdvance, packageName, appId, pluginId, withChannel);

        String url = o0oo0o0_2.O0O0OOO0(new byte[]{}, 139);
        if (inAdvance != 0) {
            url = O0O0OOO0_2.O0O0OOO0(new byte[]{}, 94);
        }
        DataLoader.load(url, allParams, null, null);
    }

    public String getUuid() {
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
        if (deviceInfo == null) {
            deviceInfo = new HashMap<>();
        }

        RequestParams info;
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
        deviceInfo.put(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 95), model);

        String uuid = DeviceInfoCollector.getInstance(context).getUuid();
        deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 22), uuid);

        long now = System.currentTimeMillis();
        String time = String.valueOf(now);
        deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 249), time);

        String date = O0O0OOO0_2.O0O0OOO0(new byte[]{}, 149);
        try {
            deviceInfo.put(date, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable throwable) {
            String msg = throwable.toString();
            LOG.i(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 130), msg);
        }

        String versionName = Helpers.formatPackageVersion(context);
        deviceInfo.put(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 255), versionName);

        String inAdvanceStr = String.valueOf(inAdvance);
        deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 238), inAdvanceStr);

        deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 75), packageName);
        deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 132), O0O0OOO0_2.O0O0OOO0(new byte[]{}, 202));
        deviceInfo.put(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 202), appId);
        deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 188), pluginId);

        if (StartupConfig.getInstance().isEnabled()) {
            String versionCode = "" + Helpers.getAppVersionCode(context, o0oo0o0_2.O0O0OOO0(new byte[]{}, 71));
            deviceInfo.put(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 119), versionCode);
        }

        String androidSdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        deviceInfo.put(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 81), androidSdkVersion);

        String unionSdkVersion = O0O0OOO0_2.O0O0OOO0(new byte[]{}, 111) + DynamicClient.getInstance().getSdkVersion();
        deviceInfo.put(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 213), unionSdkVersion);

        if (withChannel) {
            String channel = ChannelInfoManager.getInstance().getChannel();
            deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 217), channel);
        }

        DeviceInfoCollector.addDeviceIds(deviceInfo, context);
    }

    public static void addDeviceIds(HashMap<String, String> deviceInfo, Context context) {
        String clientType = deviceInfo.get(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 1));
        if (!TextUtils.isEmpty(clientType) && INVALID_IDS.contains(clientType)) {
            LOG.i(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 191), O0O0OOO0_2.O0O0OOO0(new byte[]{}, 156));
            return;
        }
        String imei = deviceInfo.get(o0oo0o0_2.O0O0OOO0(new byte[]{}, 17));
        if ((TextUtils.equals(clientType, O0O0OOO0_2.O0O0OOO0(new byte[]{}, 175)) || TextUtils.equals(clientType, O0O0OOO0_2.O0O0OOO0(new byte[]{}, 101)))
                && TextUtils.isEmpty(imei)) {
            LOG.i(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 221), o0oo0o0_2.O0O0OOO0(new byte[]{}, 143));
            return;
        }

        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo deviceIds = Device.getDeviceAvalidIds(context);
            if (deviceIds != null) {
                String vaid = deviceIds.getVaid();
                deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 14), vaid);
                String oaid = "";
                if (deviceIds instanceof OaidInfo) {
                    oaid = ((OaidInfo) deviceIds).getOaid();
                }
                // Fall back to the locally stored value
                if (TextUtils.isEmpty(oaid)) {
                    ConfigReader cr = new ConfigReader(context);
                    oaid = cr.getString(o0oo0o0_2.O0O0OOO0(new byte[]{}, 190), "");
                }
                deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 44), oaid);
            } else {
                deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 238), "");
                deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 214), "");
            }
        }

        if (context != null) {
            boolean hasPrivacyRight = PreferenceManager.getDefaultSharedPreferences(context).
                    getBoolean(O0O0OOO0_2.O0O0OOO0(new byte[]{}, 165), false);
            if (hasPrivacyRight && Build.VERSION.SDK_INT < 29) {
                String imei2 = Device.getImei(context);
                deviceInfo.put(o0oo0o0_2.O0O0OOO0(new byte[]{}, 242), imei2);
            }
        }

    }

}
