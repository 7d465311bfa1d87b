/*
 * Starts the Umeng game and common SDKs and sends events to MobclickAgent with device identifiers
 * and timing fields attached. initialize runs once per process, records the start time that
 * buildTimedParams later subtracts, and wires a crash client through reflection. Event methods
 * build a map with buildTimedParams, merging the caller's map when given. sendEvent then adds
 * device fields through buildUmengParams and posts only if SdkManager has a context.
 * trackCustomEvent instead reroutes through ServiceLocator.stringFormatter.
 */
package app.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.bus.inject.ServiceLocator;
import app.core.SdkManager;
import app.core.StatsReporter;
import app.core.codec.StringDecryptor;
import app.crash.CrashClientImpl;
import app.util.DeviceUtils;
import app.util.LogUtils;
import com.device.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UmengTracker {
    /**
     * Set by the first initialize call and never cleared, so every later call returns early.
     */
    private static boolean initialized = false;
    private static String userId = "";
    /**
     * Milliseconds at initialize; it stays 0 until then, so timing computed earlier measures from
     * the epoch.
     */
    private static long startTime = 0;
    public static final String sdkTag = StringDecryptor.decode(new byte[]{}, 252);

    public static void trackEvent(String eventName) {
        
        // Only for one fixed event name is userId refreshed from the cached Wi-Fi SSID; every
        // event still goes through buildTimedParams and sendEvent.
        if (StringDecryptor.decryptString(new byte[]{}, 112).equals(eventName)) {
            userId = DeviceInfo.getWifiSsidCached();
        }

        HashMap<String, Object> params = buildTimedParams(eventName, 0);
        sendEvent(eventName, params);
    }

    public static void initialize(Context context) {
        if (initialized) {
            
            return;
        }
        initialized = true;
        
        startTime = System.currentTimeMillis();


        // 初始化
        UMGameAgent.init(context);
        // 从 meta-data 读取 app key
        String appKey = DeviceUtils.getMetaData(context, StringDecryptor.decode(new byte[]{}, 101));
        // 渠道标识
        String channelId = DeviceUtils.getMetaData(context, StringDecryptor.decode(new byte[]{}, 225));

        String duId = DeviceInfo.getDeviceIdentifier();

        LogUtils.info(StringDecryptor.decode(new byte[]{}, 238),
                StringDecryptor.decryptString(new byte[]{}, 82) + duId);


        // Receives the manifest app key, the device identifier logged just above and the manifest
        // channel value, after UMGameAgent.init has already run.
        UMConfigure.init(context, appKey, duId , UMConfigure.DEVICE_TYPE_PHONE, channelId);



        //打开日志
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // Manual page mode, so page views are recorded only through explicit page start and end
        // calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        
        initCrashReporting();
    }

    public static void trackEventWithParams(String eventName, Map<String, Object> params) {
        
        // Built fields come first and the caller's map is copied over them, so a caller key equal
        // to a built key replaces its value; a null map sends only the built fields.
        HashMap<String, Object> finalParams = buildTimedParams(eventName, 0);
        if (params != null) {
            finalParams.putAll(params);
        }
        sendEvent(eventName, finalParams);
    }

    public static void trackCustomEvent(String eventName) {
        Log.d(StringDecryptor.decryptString(new byte[]{}, 53),
                StringDecryptor.decryptString(new byte[]{}, 39) + eventName);

        // 获取 StringFormatter 实例
        if (ServiceLocator.stringFormatter != null) {
            // Reached only when ServiceLocator.stringFormatter exists; otherwise the call just
            // logs. The event name becomes a value in a new map with one fixed extra entry,
            // forwarded under a fixed event name.
            HashMap<String, Object> finalParams = new HashMap<>();
            finalParams.put(StringDecryptor.decode(new byte[]{}, 250), eventName);
            finalParams.put(StringDecryptor.decryptString(new byte[]{}, 47),
                    StringDecryptor.decode(new byte[]{}, 127));

            ServiceLocator.stringFormatter.trackEventWithParams(
                    StringDecryptor.decryptString(new byte[]{}, 87), finalParams);
        }

    }

    private static HashMap<String, Object> buildTimedParams(String eventName, int durationArgs) {
        HashMap<String, Object> finalParams = buildBaseParams(null);
        // The cast keeps only the low 32 bits of the elapsed milliseconds; a negative result, such
        // as after the clock moves back, is set to 0.
        int duration = (int) (System.currentTimeMillis() - startTime);
        if (duration < 0) {
            duration = 0;
        }
        finalParams.put(StringDecryptor.decryptString(new byte[]{}, 174), duration);

        int durationS = durationArgs;
        // A durationArgs of 0 means seconds since StatsReporter's session start. The delta is cast
        // to int before dividing, so 65000 ms gives 65.
        if (durationS == 0) {
            long delta = System.currentTimeMillis() - StatsReporter.getSessionStartMillis();
            durationS = (int) (delta) / 1000;
        }

        // 超过 40 时按 40 记录并打上标记
        if (durationS > 40) {
            // Values above 40 are stored as 40 plus a marker entry: 65 gives the number 40, the
            // string "40" and the marker, while 12 gives 12 and "12" under two other keys with no
            // marker.
            int cap = 40;
            finalParams.put(StringDecryptor.decryptString(new byte[]{}, 72), cap);
            finalParams.put(StringDecryptor.decode(new byte[]{}, 215), cap + "");
            finalParams.put(StringDecryptor.decryptString(new byte[]{}, 201),
                    StringDecryptor.decryptString(new byte[]{}, 74));
        } else {
            finalParams.put(StringDecryptor.decode(new byte[]{}, 204), durationS);
            finalParams.put(StringDecryptor.decode(new byte[]{}, 203), durationS + "");
        }
        return finalParams;
    }

    public static void trackTimedEvent(String eventName, int durationArgs) {
        Log.i(StringDecryptor.decryptString(new byte[]{}, 196),
                StringDecryptor.decryptString(new byte[]{}, 150) + eventName);

        // A nonzero durationArgs is used as given, skipping the session-start calculation.
        HashMap<String, Object> finalParams = buildTimedParams(eventName, durationArgs);
        sendEvent(eventName, finalParams);
    }

    public static HashMap<String, Object> buildUmengParams(Map<String, Object> params) {
        HashMap<String, Object> finalParams = new HashMap<>();
        // The unique id and MAC code are always put, whatever their value; OAID and model only
        // when non-empty. Caller entries are copied last and win on any key collision.
        finalParams.put(StringDecryptor.decryptString(new byte[]{}, 99), DeviceInfo.getDeviceUniqueId());

        if (!TextUtils.isEmpty(DeviceInfo.getOrRequestOaid())) {
            finalParams.put(StringDecryptor.decryptString(new byte[]{}, 150), DeviceInfo.getOrRequestOaid());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredDeviceModel())) {
            finalParams.put(StringDecryptor.decryptString(new byte[]{}, 224), DeviceInfo.getStoredDeviceModel());
        }

        finalParams.put(StringDecryptor.decryptString(new byte[]{}, 173), DeviceInfo.getDeviceMacCode());
        if (params != null) {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object value = params.get(key);
                finalParams.put(key, value);
            }
        }
        return finalParams;
    }

    private static void initCrashReporting() {
        try {
            final Object crashClientImpl = new CrashClientImpl();
            // Loads a class by name and invokes its static setter that takes an ICrashClient,
            // passing a new CrashClientImpl. Catching Throwable turns a missing class or method,
            // or an error inside the setter, into a log line instead of a failed initialize.
            final Class<?> crashClientClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 26));
            final Method setClientMethod = crashClientClass.getMethod(StringDecryptor.decode(new byte[]{}, 146),
                    ICrashClient.class);
            setClientMethod.invoke(null, crashClientImpl);
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 59),
                    StringDecryptor.decryptString(new byte[]{}, 109));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 140),
                    StringDecryptor.decryptString(new byte[]{}, 175) + e);
        }
    }

    public static void sendEvent(String eventName, Map<String, Object> params) {
        Log.i(StringDecryptor.decode(new byte[]{}, 73), StringDecryptor.decode(new byte[]{}, 66) + eventName
                + StringDecryptor.decode(new byte[]{}, 70) + params);

        Context context = SdkManager.instance().getContext();
        // Without a context the event is dropped silently. Non-null params are rebuilt by
        // buildUmengParams, so maps from buildTimedParams carry device fields under two sets of
        // keys; null params go to plain onEvent.
        if (context != null) {
            
            if (params != null) {
                
                MobclickAgent.onEventObject(context, eventName, buildUmengParams(params));
            } else {
                
                MobclickAgent.onEvent(context, eventName);
            }
        }
    }
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        HashMap<String, Object> finalParams = new HashMap<>();
        // Same shape as buildUmengParams but with other key strings and String-valued input;
        // caller entries again override device fields.
        finalParams.put(StringDecryptor.decryptString(new byte[]{}, 161), DeviceInfo.getDeviceUniqueId());
        if (!TextUtils.isEmpty(DeviceInfo.getOrRequestOaid())) {
            finalParams.put(StringDecryptor.decryptString(new byte[]{}, 253), DeviceInfo.getOrRequestOaid());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredDeviceModel())) {
            finalParams.put(StringDecryptor.decode(new byte[]{}, 15), DeviceInfo.getStoredDeviceModel());
        }
        finalParams.put(StringDecryptor.decode(new byte[]{}, 23), DeviceInfo.getDeviceMacCode());
        if (params != null) {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object value = params.get(key);
                finalParams.put(key, value);
            }
        }
        return finalParams;
    }

}
