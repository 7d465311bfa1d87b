/*
 * Builds query strings and device parameter maps for ad requests. fillTemplate appends each macro
 * through appendParams, and appendParams URL-encodes the pair with appendParam. When a value
 * splits into more than one part, appendParams appends only the first part and parses the rest
 * with parseQuery. It then passes those pairs back into fillTemplate, so nested values recurse
 * until none split further. putDeviceInfo fills a caller's map with device, network, account and
 * SDK values, and pickKeys copies a chosen subset of such a map.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.SingletonManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.SdkConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.codec.StringDecryptor;

public class RequestParams {
    /**
     * Empty array, so getKeys returns a zero-length array and pickKeys given it returns an empty
     * map.
     */
    private static String[] keys = new String[]{};

    public static String fillTemplate(String adSystemTraceUrl, Map<String, String> macros) {
        // A null URL or null macro map returns the URL unchanged, with no marker check or
        // replacement.
        if(adSystemTraceUrl != null && macros != null) {
            for(Map.Entry<String, String> macro : macros.entrySet()) {
                String key = macro.getKey();
                String value = macro.getValue();
                // Null keys are skipped here; empty keys are also dropped later by appendParams.
                if (key != null) {
                    adSystemTraceUrl = appendParams(adSystemTraceUrl, key, value);
                }
            }

            // A URL that already holds the decoded marker is returned before the replacement
            // below.
            if (adSystemTraceUrl.contains(StringDecryptor.decryptString(new byte[]{}, 205))) {
                return adSystemTraceUrl;
            }

            // replaceFirst treats its first argument as a regular expression and changes only the
            // first match.
            adSystemTraceUrl = adSystemTraceUrl.replaceFirst(StringDecryptor.decodeString(new byte[]{}, 239), StringDecryptor.decodeString(new byte[]{}, 116));
        }

        return adSystemTraceUrl;
    }

    private static String appendParam(String url, String key, String value) {
        if (key == null) {
            return url;
        } else {
            // If encoding fails the key is appended unencoded rather than dropped.
            try {
                key = URLEncoder.encode(key, StringDecryptor.decodeString(new byte[]{}, 82));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            // A null value is not encoded, and string concatenation then appends it as the text
            // null.
            if (value != null) {
                try {
                    value = URLEncoder.encode(value, StringDecryptor.decodeString(new byte[]{}, 101));
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            url = url + StringDecryptor.decryptString(new byte[]{}, 230) + key + StringDecryptor.decryptString(new byte[]{}, 48) + value;
            return url;
        }
    }

    private static Map<String, String> parseQuery(String query) {
        HashMap<String,String> hashMap = new HashMap<>();
        if(query != null && query.trim().length() > 0) {
            // Group 1 of each match becomes a key and group 2 its value; a repeated key keeps the
            // last value, and a null or blank query gives an empty map.
            Pattern pattern = Pattern.compile(StringDecryptor.decodeString(new byte[]{}, 18));
            for(Matcher matcher = pattern.matcher(query); matcher.find();) {
                String key = matcher.group(1);
                String value = matcher.group(2);
                hashMap.put(key, value);
            }
        }

        return hashMap;
    }

    public static String appendParams(String url, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            String[] split = null;
            // Null or blank values are never split and take the plain append path.
            if (value != null && value.trim().length() > 0) {
                split = value.split(StringDecryptor.decodeString(new byte[]{}, 60));
            }

            // The split pattern is a regex and trailing empty parts are dropped, so a value ending
            // in the separator yields one part and is appended whole.
            if (split != null && split.length > 1) {

                url = appendParam(url, key, split[0]);
                // The remainder starts one character past the first part, so for a split of [x,
                // rest] the key is appended as key=x and the text after x and its following
                // character is parsed as nested pairs.
                Map<String, String> queryMaps = parseQuery(value.substring(split[0].length()+1));
                url = fillTemplate(url, queryMaps);
            } else {

                url = appendParam(url, key, value);
            }
        }

        return url;
    }

    public static void putDeviceInfo(Map<String, String> params) {
        // A null map is left alone; nothing is thrown.
        if (params == null) {
            return;
        }
        // Any exception stops filling at that point, and the entries already put stay in the map.
        try {
            String androidVersion = Build.VERSION.RELEASE;
            params.put(StringDecryptor.decodeString(new byte[]{}, 214), encodeValue(androidVersion));

            int osVersion = Build.VERSION.SDK_INT;
            params.put(StringDecryptor.decodeString(new byte[]{}, 85), encodeValue(String.valueOf(osVersion)));

            String manufacturer = String.valueOf(Build.MANUFACTURER);
            params.put(StringDecryptor.decodeString(new byte[]{}, 157), encodeValue(manufacturer));

            String timestamp = String.valueOf(System.currentTimeMillis());
            params.put(StringDecryptor.decodeString(new byte[]{}, 135), encodeValue(timestamp));

            params.put(StringDecryptor.decryptString(new byte[]{}, 198), SystemUtils.getProductName());

            Context context = AdManager2.getInstance().getContext();
            // Without a context, all screen, identifier, network and device-state entries are
            // skipped.
            if (context != null) {
                params.put(StringDecryptor.decryptString(new byte[]{}, 200), encodeValue(String.valueOf(DeviceInfo.getInstance(context).getScreenWidth())));
                params.put(StringDecryptor.decodeString(new byte[]{}, 57), encodeValue(String.valueOf(DeviceInfo.getInstance(context).getScreenHeight())));
                params.put(StringDecryptor.decryptString(new byte[]{}, 91), encodeValue(DeviceInfo.getInstance(context).getImei()));
                params.put(StringDecryptor.decodeString(new byte[]{}, 96), String.valueOf(DeviceInfo.getInstance(context).getDpi()));
                params.put(StringDecryptor.decryptString(new byte[]{}, 174), String.valueOf(DeviceInfo.getInstance(context).getOrientation()));
                String networkType = encodeValue(String.valueOf(NetworkUtil.getNetworkType(AdManager2.getInstance().getContext())));
                params.put(StringDecryptor.decryptString(new byte[]{}, 57), networkType);
                params.put(StringDecryptor.decodeString(new byte[]{}, 43), encodeValue(DeviceInfo.getInstance(context).getModel()));
                params.put(StringDecryptor.decodeString(new byte[]{}, 19), SdkConfig.getInstance().getCountry());
                String carrier = DeviceInfo.getInstance(context).getOaid();
                // Added only when non-empty, so a missing value leaves no key rather than an empty
                // one.
                if (!TextUtils.isEmpty(carrier)) {
                    params.put(StringDecryptor.decodeString(new byte[]{}, 206), encodeValue(carrier));
                }
                String channel = SdkConfig.getInstance().getChannel();
                if (!TextUtils.isEmpty(channel)) {
                    params.put(StringDecryptor.decryptString(new byte[]{}, 14), encodeValue(channel));
                }
                params.put(StringDecryptor.decryptString(new byte[]{}, 66), DeviceInfo.getInstance(context).getAndroidId());
                params.put(StringDecryptor.decryptString(new byte[]{}, 26), String.valueOf(DeviceInfo.getInstance(context).getScreenState()));
                params.put(StringDecryptor.decodeString(new byte[]{}, 133), String.valueOf(DeviceInfo.getInstance(context).getStorageState()));
                params.put(StringDecryptor.decryptString(new byte[]{}, 99), DeviceInfo.getInstance(context).getDeviceType());
            }

            params.put(StringDecryptor.decodeString(new byte[]{}, 200), String.valueOf(6151));
            params.put(StringDecryptor.decryptString(new byte[]{}, 165), StringDecryptor.decryptString(new byte[]{}, 189));
            params.put(StringDecryptor.decodeString(new byte[]{}, 137), String.valueOf(3));
            params.put(StringDecryptor.decryptString(new byte[]{}, 75), StringDecryptor.decryptString(new byte[]{}, 16));
            params.put(StringDecryptor.decryptString(new byte[]{}, 56), encodeValue(String.valueOf(AdManager2.getInstance().getAdSwitch())));

            // Starts empty so that, without a context, the SdkConfig value is never consulted and
            // the fallback below is always taken.
            String accountId = "";
            if (null != context) {
                accountId = SdkConfig.getInstance().getOpenId();
            }
            // The fallback runs when the configured ID is empty or equals a decoded sentinel
            // string.
            if (TextUtils.isEmpty(accountId) || StringDecryptor.decryptString(new byte[]{}, 87).equals(accountId)) {
                accountId = SingletonManager.getInstance().getOpenId();
                // Reported as 1 when the permission is granted, else 0
                if (context != null) {
                    int permissionResult;
                    // checkSelfPermission exists from API 23; older versions check the same way
                    // with this process's pid and uid.
                    if (osVersion >= 23) {
                        permissionResult = context.checkSelfPermission(StringDecryptor.decryptString(new byte[]{}, 9));
                    } else {
                        String permission = StringDecryptor.decodeString(new byte[]{}, 189);
                        int pid = android.os.Process.myPid();
                        int uid = android.os.Process.myUid();
                        permissionResult = context.checkPermission(permission, pid, uid);
                    }
                    // A result of 0 is PackageManager.PERMISSION_GRANTED.
                    int hasPermission = permissionResult == 0 ? 1 : 0;
                    params.put(StringDecryptor.decryptString(new byte[]{}, 14), String.valueOf(hasPermission));
                }
            }
            params.put(StringDecryptor.decryptString(new byte[]{}, 108), encodeValue(accountId));
            params.put(StringDecryptor.decryptString(new byte[]{}, 221), encodeValue(SdkConfig.getInstance().getAppId()));
            // Called twice, so the value put can differ from the one tested; a zero reading adds
            // no entry.
            if(DeviceUtil.getElapsedTime() != 0) {
                params.put(StringDecryptor.decryptString(new byte[]{}, 175), String.valueOf(DeviceUtil.getElapsedTime()));
            }
            String ua = SdkConfig.getInstance().getUserAgent();
            if (!TextUtils.isEmpty(ua)) {
                params.put(StringDecryptor.decodeString(new byte[]{}, 74), ua);
            }
            String getAdToken = SdkConfig.getInstance().getVersion();
            // The battery level is added only when this version string is present and a context
            // exists.
            if (!TextUtils.isEmpty(getAdToken)) {
                params.put(StringDecryptor.decodeString(new byte[]{}, 56), encodeValue(getAdToken));
                if (context != null) {
                    params.put(StringDecryptor.decodeString(new byte[]{}, 7), String.valueOf(DeviceInfo.getInstance(context).getBatteryLevel()));
                }
            }
            params.put(StringDecryptor.decryptString(new byte[]{}, 104), SdkConfig.getInstance().getPackageName());
            params.put(StringDecryptor.decodeString(new byte[]{}, 27), SdkConfig.getInstance().getSdkVersion());
            params.put(StringDecryptor.decodeString(new byte[]{}, 157), SdkConfig.getInstance().getMac());
            params.put(StringDecryptor.decodeString(new byte[]{}, 241), String.valueOf(SdkConfig.getInstance().getSdkType()));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * URLEncoder.encode throws on a null argument, so a null param is caught and returned as null,
     * as is any value whose encoding fails.
     */
    private static String encodeValue(String param) {
        try {
            return URLEncoder.encode(param, StringDecryptor.decryptString(new byte[]{}, 70));
        } catch (Exception ignored) {
        }
        return param;
    }

    public static Map<String, String> pickKeys(Map<String, String> params, String[] keys) {
        Map<String, String> newParams = new HashMap<>();
        // Always returns a new non-null map, empty when there is nothing to copy.
        if (params == null || params.isEmpty() || keys == null || keys.length <= 0) {
            return newParams;
        }

        for (String key : keys) {
            // Keys missing from params are skipped, while a present key mapped to null is copied
            // with its null value.
            if (params.containsKey(key)) {
                newParams.put(key, params.get(key));
            }
        }

        return newParams;
    }
    public static String[] getKeys(){
        return keys;
    }
}
