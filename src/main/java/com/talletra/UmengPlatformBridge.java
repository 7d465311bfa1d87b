/*
 * Adapts the PlatformBridge hooks to the Umeng SDK, but only the map-based event, the two pay
 * overloads and init have bodies; the other event overloads and all activity lifecycle hooks do
 * nothing. The map event copies the caller's parameters, turning some into Integer values, then
 * adds device identifiers from DeviceInfo. It converts the result with
 * UmengTracker.buildUmengParams and sends it through MobclickAgent.onEventObject. The name it
 * sends under is either the original key or one or two composite names, built when the key matches
 * one of several known keys.
 */
package com.talletra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.analytics.umeng.UmengTracker;
import app.core.codec.StringDecryptor;
import app.tracking.PlatformBridge;
import app.util.LogUtils;

public class UmengPlatformBridge extends PlatformBridge{
    private static final String logTag = null;

    @Override
    public void event(Context context, String eventName) {

    }

    @Override
    public void event(Context context, String eventKey, String eventValue) {

    }

    @Override
    public void event(Context context, String eventKey, HashMap<String, String> eventValues) {

        LogUtils.info(StringDecryptor.decode(new byte[]{}, 92), StringDecryptor.decrypt(new byte[]{}, 128) + eventKey);

        HashMap umengEvents = new HashMap();
        String itemValue = "";
        // The chain picks itemValue from the event key. A key that matches none of the branches
        // leaves it empty, and that later makes the event go out under its own key unchanged.
        if (eventKey.equals(StringDecryptor.decode(new byte[]{}, 142))) {
            itemValue = StringDecryptor.decrypt(new byte[]{}, 215);
        } else if (eventKey.equals(StringDecryptor.decode(new byte[]{}, 20))) {
            itemValue = StringDecryptor.decrypt(new byte[]{}, 25);
        } else if (eventKey.equals(StringDecryptor.decode(new byte[]{}, 90))) {
            itemValue = StringDecryptor.decrypt(new byte[]{}, 42);
        } else if (eventKey.equals(StringDecryptor.decode(new byte[]{}, 77))) {
            itemValue = StringDecryptor.decrypt(new byte[]{}, 208);
        } else if (eventKey.equals(StringDecryptor.decrypt(new byte[]{}, 221))) {
            itemValue = StringDecryptor.decode(new byte[]{}, 232);
        } else if (eventKey.equals(StringDecryptor.decode(new byte[]{}, 78))) {
            itemValue = StringDecryptor.decrypt(new byte[]{}, 172);
        } else {
            itemValue = "";
        }

        for (String key : eventValues.keySet()) {

            // Entries under the key compared here are skipped, so they never reach the payload.
            if (StringDecryptor.decrypt(new byte[]{}, 12).equals(key)) continue;

            String value = eventValues.get(key);
            // numeric attributes are sent as integers when they parse
            if (key.contains(StringDecryptor.decrypt(new byte[]{}, 227)) && !TextUtils.isEmpty(value)) {
                try {
                    // Integer.valueOf throws on values such as "12.5" or "3000000000", which is
                    // outside the int range; the catch then stores the original string, so the
                    // attribute is still sent.
                    umengEvents.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    umengEvents.put(key, value);
                }
            } else {
                umengEvents.put(key, value);
            }
        }
        // Device identifiers are put after the caller's values, so they replace any caller entry
        // that uses the same key.
        umengEvents.put(StringDecryptor.decrypt(new byte[]{}, 188), DeviceInfo.getDeviceMacCode());
        umengEvents.put(StringDecryptor.decrypt(new byte[]{}, 235), DeviceInfo.getDeviceUniqueId());
        umengEvents.put(StringDecryptor.decrypt(new byte[]{}, 195), DeviceInfo.getHashedDeviceId());
        String oaid = DeviceInfo.getOrRequestOaid();
        // OAID and model are added only when non-empty, so a missing value leaves the key out
        // rather than sending an empty string.
        if (!TextUtils.isEmpty(oaid)) {
            umengEvents.put(StringDecryptor.decode(new byte[]{}, 204), DeviceInfo.getOrRequestOaid());
        }

        String model = DeviceInfo.getStoredDeviceModel();
        if (!TextUtils.isEmpty(model)) {
            umengEvents.put(StringDecryptor.decode(new byte[]{}, 38), DeviceInfo.getStoredDeviceModel());
        }

        LogUtils.info(StringDecryptor.decode(new byte[]{}, 117), StringDecryptor.decrypt(new byte[]{}, 251) + eventKey + StringDecryptor.decrypt(new byte[]{}, 49) + itemValue + StringDecryptor.decrypt(new byte[]{}, 114) + umengEvents.toString());

        // The converted map, not umengEvents itself, is what every onEventObject call below
        // receives.
        HashMap umengEventMap = UmengTracker.buildUmengParams(umengEvents);

        // With itemValue set, one call can report the event twice. Three specific keys first send
        // under a name joining a prefix, one caller parameter and itemValue, and then every
        // matched key sends under a second composite name.
        if (itemValue.length() > 0) {
            if (eventKey.equals(StringDecryptor.decrypt(new byte[]{}, 6)) || eventKey.equals(StringDecryptor.decrypt(new byte[]{}, 225))
                    || eventKey.equals(StringDecryptor.decrypt(new byte[]{}, 253))) {
                MobclickAgent.onEventObject(context, StringDecryptor.decode(new byte[]{}, 122) + eventValues.get(StringDecryptor.decode(new byte[]{}, 243)) + StringDecryptor.decrypt(new byte[]{}, 133) + itemValue, umengEventMap);
            }

            // The middle of the second name is a caller parameter, replaced by a fixed string when
            // itemValue contains a given substring. A missing parameter becomes "null" in the name
            // through string concatenation.
            String _coinSubStr = eventValues.get(StringDecryptor.decode(new byte[]{}, 135));
            if (itemValue.contains(StringDecryptor.decode(new byte[]{}, 109))) {
                _coinSubStr = StringDecryptor.decrypt(new byte[]{}, 38);
            }

            String coin_get = StringDecryptor.decrypt(new byte[]{}, 208) + eventValues.get(StringDecryptor.decode(new byte[]{}, 11)) + StringDecryptor.decrypt(new byte[]{}, 176) + _coinSubStr + StringDecryptor.decrypt(new byte[]{}, 44) + itemValue;
            MobclickAgent.onEventObject(context, coin_get, umengEventMap);
        } else {
            // Keys with no itemValue are sent under the event key itself.
            MobclickAgent.onEventObject(context, eventKey, umengEventMap);
        }
    }

    @Override
    public void pay(double price, double count, int price2) {
        // Arguments go to UMGameAgent.pay in the same order, with no conversion.
        UMGameAgent.pay(price, count, price2);
    }

    @Override
    public void pay(double price, String count, int price2, double price3, int paySource) {
        UMGameAgent.pay(price, count, price2, price3, paySource);
    }

    @Override
    public boolean init(Context context) {

        // Logs a message, then hands the context to UmengTracker.initialize; success is reported
        // whenever that call returns.
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 241), StringDecryptor.decode(new byte[]{}, 2));

        UmengTracker.initialize(context);
        return true;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
