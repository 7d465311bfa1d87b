/*
 * Reads the channel name, app id and device key from the app's manifest meta-data through
 * DeviceUtils.getMetaData. Each getter tries one key first, then a second key built with
 * prefixKey. Channel name and app id fall back to a fixed default when both lookups come back
 * empty.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.core.codec.StringDecryptor;

/**
 * 渠道
 */
public class ChannelUtils {

    /**
     * Puts ConstantStrings.keyPrefix in front of the given key; the static block in
     * ConstantStrings fills keyPrefix before this first reads it.
     */
    public static String prefixKey(String nameKey) {
        return ConstantStrings.keyPrefix + nameKey;
    }

    public static String getChannelName(Context context) {
        String channel = DeviceUtils.getMetaData(context, StringDecryptor.decode(new byte[]{}, 197));
        if (TextUtils.isEmpty(channel)) {
            channel = DeviceUtils.getMetaData(context, prefixKey(StringDecryptor.decode(new byte[]{}, 118)));
        }
        // Empty also covers the "" that getMetaData returns when the key is absent or the lookup
        // throws.
        return TextUtils.isEmpty(channel) ? StringDecryptor.decrypt(new byte[]{}, 43) : channel;
    }


    public static String getAppId(Context context) {
        String appId = DeviceUtils.getMetaData(context, StringDecryptor.decode(new byte[]{}, 250));
        if (TextUtils.isEmpty(appId)) {
            appId = DeviceUtils.getMetaData(context, prefixKey(StringDecryptor.decrypt(new byte[]{}, 181)));
        }
        return TextUtils.isEmpty(appId) ? StringDecryptor.decrypt(new byte[]{}, 124) : appId;
    }


    public static String getDeviceKey(Context context) {
        String deviceKey = DeviceUtils.getMetaData(context, StringDecryptor.decode(new byte[]{}, 164));
        if (TextUtils.isEmpty(deviceKey)) {
            deviceKey = DeviceUtils.getMetaData(context, prefixKey(StringDecryptor.decode(new byte[]{}, 192)));
        }
        // Unlike the other two getters there is no default here, so this returns "" when neither
        // key is present.
        return deviceKey;
    }

}
