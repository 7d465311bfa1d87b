/*
 * Forwards the AnalyticsAdapter calls to MobclickAgent and UMGameAgent. applicationOnCreate
 * pre-initializes UMConfigure with a manifest metadata value and a device identifier, and init
 * initializes UmengTracker once. The inited flag guards only onPause, onResume and onDestroy; the
 * page, profile, level, pay and event calls forward without checking it. Pay calls remap the pay
 * type with convertPayType, and event merges base parameters from UmengTracker and may store one
 * entry as an integer before sending.
 */
package com.plugin.stats.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.AnalyticsAdapter;
import app.analytics.umeng.UmengTracker;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.core.codec.StringDecryptor;

/**
 * Stats adapter
 * for umeng
 */
public class StatsAdapter extends AnalyticsAdapter {
    public static final String TAG = null;
    /**
     * Set by the first init call; until then the activity lifecycle forwards do nothing.
     */
    private boolean inited = false;

    /**
     * Index 0 holds the device ID and index 1 the MAC address. Both stay null for a null context.
     * If the MAC lookup throws, index 0 keeps the device ID and index 1 stays null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] info = new String[2];
        if (context != null) {
            try {
                String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
                info[0] = deviceId;
                String mac = DeviceConfig.getMac(context);
                info[1] = mac;
            } catch (Exception e) {
                ;
            }
        }
        return info;
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        // The first argument is a metadata value read from the application manifest through
        // DeviceUtils.
        UMConfigure.preInit(application,
                DeviceUtils.getMetaData(application, StringDecryptor.decode(new byte[]{}, 195)),
                DeviceInfo.getDeviceIdentifier());
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public boolean init(Context ctx) {
        // Repeated calls skip reinitialization but still return true.
        if (!inited) {
            UmengTracker.initialize(ctx);
        }

        inited = true;
        return true;
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }

        // Destroying any activity is reported as a process kill.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }

        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }

        MobclickAgent.onResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(context, events);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String extra) {
        // The extra argument is dropped here and in failLevel; UMGameAgent only receives the
        // level.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String extra) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void bonus(double coin, int trigger) {
        UMGameAgent.bonus(coin, trigger);
    }

    @Override
    public void bonus(String item, int number, double price, int trigger) {
        UMGameAgent.bonus(item, number, price, trigger);
    }

    @Override
    public void buy(String item, int number, double price) {
        UMGameAgent.buy(item, number, price);
    }

    @Override
    public void use(String item, int number, double price) {
        UMGameAgent.use(item, number, price);
    }

    @Override
    public void pay(double money, double coin, int payType) {
        // Both pay overloads send the remapped pay type, not the caller's value.
        UMGameAgent.pay(money, coin, convertPayType(payType));
    }

    @Override
    public void pay(double money, String item, int number, double price, int payType) {
        UMGameAgent.pay(money, item, number, price, convertPayType(payType));
    }

    /**
     * Convert pay type
     * 1..29 become 21..49, 100..149 become 50..99, anything else becomes 1
     * @param payType
     * @return the Umeng pay source
     */
    private static int convertPayType(int payType) {
        // Worked values: 7 gives 27, 130 gives 130 + 50 - 100 = 80, and 29 gives 49. Values such
        // as 0, 50 or 150 match neither branch and keep the default of 1.
        int outType = 1;
        if (payType >= 1 && payType <= 29) {
            outType = payType + 20;
        } else if (payType >= 100 && payType < 150) {
            outType = payType + 50 - 100;
        }

        if (outType <= 0 || outType >= 100) {
            outType = 1;
        }

        return outType;
    }

    @Override
    public void event(Context context, String eventId) {
        // Passes a null parameter map to the three-argument overload.
        this.event(context, eventId, (HashMap) null);
    }

    @Override
    public void event(Context context, String eventId, String value) {
        // Builds a one-entry map whose key is the event ID itself and whose value is the given
        // string.
        HashMap<String, String> params = new HashMap<>();
        params.put(eventId, value);
        this.event(context, eventId, params);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        // Sends the merged parameters, not the caller's map, both to the log and to MobclickAgent.
        HashMap eventParams = UmengTracker.buildBaseParams(params);
        LogUtils.info(StringDecryptor.decode(new byte[] {}, 39),
                StringDecryptor.decode(new byte[] {}, 184) + eventId + StringDecryptor.decode(new byte[] {}, 22) + eventParams);
        // for this event the string value is put back as an int
        if (TextUtils.equals(eventId, StringDecryptor.decode(new byte[] {}, 52)) &&
                eventParams.containsKey(StringDecryptor.decode(new byte[] {}, 21))) {
            // The string entry is removed before parsing, so a value that is not a number leaves
            // the event without that entry; the exception is printed and the event is still sent.
            try {
                String strValue = (String) eventParams.get(StringDecryptor.decode(new byte[] {}, 147));
                eventParams.remove(StringDecryptor.decode(new byte[] {}, 131));
                eventParams.put(StringDecryptor.decode(new byte[] {}, 4), Integer.parseInt(strValue));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // An empty parameter map is passed to MobclickAgent as null.
        if (eventParams.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, eventParams);
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        // Unlike event, this passes the caller's map unchanged, with no base parameters and no
        // logging.
        MobclickAgent.onEventValue(context, eventId, params, value);
    }
}
