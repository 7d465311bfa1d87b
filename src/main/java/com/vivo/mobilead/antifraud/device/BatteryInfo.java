/*
 * Reads five integer extras from a sticky broadcast Intent and returns them in a map under keys
 * built by StringDecryptor. ContextHolder.context must be set before getBatteryStatus is called,
 * or the map comes back empty. Any exception also leaves the map empty or only partly filled.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import com.vivo.mobilead.antifraud.context.ContextHolder;
import app.core.codec.StringDecryptor;

public final class BatteryInfo {
    public BatteryInfo() {
    }

    public static Map<String, Integer> getBatteryStatus() {
        Map<String, Integer> map = new HashMap();
        if (ContextHolder.context == null) {
            return map;
        } else {
            try {
                // With a null receiver nothing is registered. registerReceiver just returns the
                // current sticky Intent that matches the filter, or null if none has been sent.
                Intent intent = ContextHolder.context.registerReceiver(null,
                        new IntentFilter(StringDecryptor.decodeString(new byte[]{}, 239)));
                if (intent == null) {
                    return map;
                }

                int firstExtra = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 54), 0);
                int secondExtra = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 95), 0);
                // Unlike the other four extras, this one defaults to 100 when the Intent lacks it.
                int thirdExtra = intent.getIntExtra(StringDecryptor.decodeString(new byte[]{}, 169), 100);
                int fourthExtra = intent.getIntExtra(StringDecryptor.decodeString(new byte[]{}, 116), 0);
                int fifthExtra = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 45), 0);
                map.put(StringDecryptor.decodeString(new byte[]{}, 222), firstExtra);
                map.put(StringDecryptor.decryptString(new byte[]{}, 73), secondExtra);
                map.put(StringDecryptor.decodeString(new byte[]{}, 195), thirdExtra);
                map.put(StringDecryptor.decodeString(new byte[]{}, 91), fourthExtra);
                map.put(StringDecryptor.decryptString(new byte[]{}, 233), fifthExtra);
            } catch (Exception e) {
            }

            return map;
        }
    }
}
