/*
 * Builds the string maps of query parameters that HTTP DNS requests carry, based on the provider
 * type in Config. CommonParams collects device and app values once, at construction, and creates
 * or restores a persisted guid. getCommonParams and getDataParams read those values. getParams
 * picks one of four builders by provider. Most builders add the host, an end time two hours ahead
 * and, when a secret is set, a lowercase digest signature over host, secret and end time.
 * ParamBuilder performs every insertion and drops any pair whose key or value is empty.
 */
package com.vivo.httpdns.params;

import static com.vivo.httpdns.log.HttpDnsLogger.configEnabled;
import static com.vivo.httpdns.log.HttpDnsLogger.debug;
import static com.vivo.httpdns.log.HttpDnsLogger.error;
import static com.vivo.httpdns.log.HttpDnsLogger.info;
import static com.vivo.httpdns.log.HttpDnsLogger.internalLogEnabled;
import static com.vivo.httpdns.log.HttpDnsLogger.warn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.util.AppInfo;
import com.vivo.httpdns.util.DeviceUtils;
import com.vivo.httpdns.util.HttpDnsUtils;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Each instance builds its CommonParams once, in the constructor, and reuses it for every call, so
 * device values and the guid stay fixed for the instance's lifetime.
 */
public class RequestParams implements RequestParamSource {

    private static final String TAG = null;
    /**
     * Holds the values gathered at construction; the getters below return the value stored in the
     * matching pair.
     */
    private final CommonParams params;
    /**
     * Read on every call, so changes to provider, secret, token or data version in Config take
     * effect on the next request.
     */
    private final Config config;

    /**
     * Constructing CommonParams reads SharedPreferences and may write a new guid to them, so
     * creating this object has disk side effects.
     */
    public RequestParams(Context context, String packageName, Config config) {
        params = new CommonParams(context, packageName);
        this.config = config;
    }

    @Override
    public String getDeviceId() {
        // Returns the value CommonParams stored from AppInfo.getVersionCode, or null if that call
        // returned null.
        return CommonParams.getDeviceId(params).value;
    }

    /**
     * 在公共参数的基础上追加数据版本、guid等参数
     */
    @Override
    public Map<String, String> getDataParams() {
        // Starts from a fresh copy of the common parameters, so the additions below never change
        // the map other callers get.
        Map<String, String> result = getCommonParams();
        ParamBuilder builder = new ParamBuilder();
        // This pair uses fixed key and value strings; putPair stores it only if both are
        // non-empty.
        builder.putPair(result, StringDecryptor.appKey(new byte[]{}, 83), StringDecryptor.decryptString(new byte[]{}, 55));
        String dataVersion = config.getDataVersion();
        // An empty or null data version from Config is skipped by putPair rather than stored as an
        // empty value.
        builder.putPair(result, StringDecryptor.appKey(new byte[]{}, 108), dataVersion);
        String guid = getGuid();
        // The guid is added here and not by getCommonParams, so only data requests carry it.
        builder.putPair(result, StringDecryptor.decryptString(new byte[]{}, 88), guid);
        builder.putPair(result, StringDecryptor.appKey(new byte[]{}, 200), StringDecryptor.decryptString(new byte[]{}, 71));
        return result;
    }

    @Override
    public String getGuid() {
        return CommonParams.getGuid(params).value;
    }

    @Override
    public String getAppId() {
        return params.appId.value;
    }

    @Override
    public Map<String, String> getCommonParams() {
        // Builds a new map on each call; a CommonParams value that is null or empty (region or
        // operator when the device lookup came back empty) is simply absent, not present with an
        // empty value.
        HashMap<String, String> result = new HashMap<>();
        ParamBuilder builder = new ParamBuilder();
        builder.putEntry(result, CommonParams.getOsVersion(params));
        builder.putEntry(result, CommonParams.getDeviceId(params));
        builder.putEntry(result, CommonParams.getSdkChannel(params));
        builder.putEntry(result, CommonParams.getRegion(params));
        builder.putEntry(result, CommonParams.getDeviceModel(params));
        builder.putEntry(result, params.appId);
        builder.putEntry(result, CommonParams.getSdkVersion(params));
        builder.putEntry(result, CommonParams.getOperator(params));
        return result;
    }

    @Override
    public String getSdkVersion() {
        return CommonParams.getSdkVersion(params).value;
    }

    /**
     * 构建账号模式下，创建出来的需要的参数
     */
    private Map<String, String> buildAccountParams(HttpRequest request) {
        // Provider 4 parameters: account id, host, end time and, only when a secret is configured,
        // a signature.
        HashMap<String, String> result = new HashMap<>();
        ParamBuilder builder = new ParamBuilder();
        String accountId = config.getAccountId();
        String KEY_ACCOUNT_ID = StringDecryptor.decryptString(new byte[]{}, 72);
        builder.putEntry(result, new NameValuePair(KEY_ACCOUNT_ID, accountId));
        // The value stored under the guid key is the request host, not the persisted guid.
        String guid = request.getHost();
        String KEY_GUID = StringDecryptor.decryptString(new byte[]{}, 193);
        builder.putEntry(result, new NameValuePair(KEY_GUID, guid));
        // 请求的有效时间{ttl = 2h}
        long endTime = System.currentTimeMillis() / 1000L + TimeUnit.HOURS.toSeconds(2L);
        // endTime is the current time in whole seconds plus 7200; for example 1,000,000,000,000 ms
        // gives 1,000,000,000 s and an end time of 1,000,007,200, sent as its decimal string.
        String END_TIME = StringDecryptor.appKey(new byte[]{}, 231);
        builder.putEntry(result, new NameValuePair(END_TIME, String.valueOf(endTime)));
        String secret = config.getSecret();
        // With no secret the request still carries account id, host and end time, but no
        // signature; the only other effect is an error log.
        if (TextUtils.isEmpty(secret)) {
            if (internalLogEnabled) {
                String tag = StringDecryptor.appKey(new byte[]{}, 73);
                String message = StringDecryptor.decryptString(new byte[]{}, 210);
                error(tag, message);
            }
        } else {
            // The flag is read once so the three log blocks below all follow the same setting even
            // if it changes during the call.
            boolean readLog = configEnabled;
            if (readLog) {
                String prefix = StringDecryptor.decryptString(new byte[]{}, 208);
                String host = request.getHost();
                String message = prefix + host;
                String tag = StringDecryptor.decryptString(new byte[]{}, 47);
                info(tag, message);
            }
            if (readLog) {
                String prefix = StringDecryptor.appKey(new byte[]{}, 179);
                // Only a fixed mask is logged in place of the secret; the signature itself is
                // logged further down.
                String message = prefix + "******";
                String tag = StringDecryptor.decryptString(new byte[]{}, 62);
                info(tag, message);
            }
            // Signature source is host, a fixed separator, the secret, a second separator and
            // endTime, in that order; the server presumably rebuilds the same string, so changing
            // the order or separators alters every signature.
            StringBuilder stringBuilder = new StringBuilder();
            String guid2 = request.getHost();
            String accountIdTag = StringDecryptor.decryptString(new byte[]{}, 72);
            stringBuilder.append(guid2).append(accountIdTag);
            String currentSecret = config.getSecret();
            String timeTag = StringDecryptor.decryptString(new byte[]{}, 20);
            stringBuilder.append(currentSecret).append(timeTag);
            stringBuilder.append(endTime);
            String signSource = stringBuilder.toString();
            // Lowercasing makes the output case stable whatever case digest returns.
            String signature = HttpDnsUtils.digest(signSource).toLowerCase();
            String KEY_SIGNATURE = StringDecryptor.appKey(new byte[]{}, 210);
            NameValuePair nameValuePair = new NameValuePair(KEY_SIGNATURE, signature);
            if (readLog) {
                String prefix = StringDecryptor.appKey(new byte[]{}, 133);
                String message = prefix + signature;
                String tag = StringDecryptor.decryptString(new byte[]{}, 0);
                info(tag, message);
            }
            // The signature is stored last, after logging, under its own key; an empty digest
            // would be dropped by putEntry.
            builder.putEntry(result, nameValuePair);
        }
        return result;
    }

    /**
     * 服务商类型为3时的参数，走Https协议时额外带上请求的host和token
     */
    private Map<String, String> buildHttpsParams(HttpRequest request) throws Exception {
        HashMap<String, String> result = new HashMap<>();
        ParamBuilder builder = new ParamBuilder();
        // Host and token are sent only for HTTPS; for plain HTTP just the two fixed pairs below
        // are added.
        if (config.isHttps()) {
            String host = request.getHost();
            String KEY_HOST = StringDecryptor.appKey(new byte[]{}, 74);
            builder.putEntry(result, new NameValuePair(KEY_HOST, host));
            String token = config.getToken();
            String KEY_TOKEN = StringDecryptor.decryptString(new byte[]{}, 225);
            builder.putEntry(result, new NameValuePair(KEY_TOKEN, token));
        }
        // These two pairs use fixed keys and values and are added on both HTTP and HTTPS.
        String dnsType = StringDecryptor.decryptString(new byte[]{}, 116);
        String dnsObject = StringDecryptor.decryptString(new byte[]{}, 93);
        builder.putEntry(result, new NameValuePair(dnsType, dnsObject));
        String info = StringDecryptor.decryptString(new byte[]{}, 197);
        String value = StringDecryptor.decryptString(new byte[]{}, 99);
        builder.putEntry(result, new NameValuePair(info, value));
        return result;
    }

    /*
     * 获取请求参数相关信息
     */
    @Override
    public Map<String, String> getParams(HttpRequest request) {
        Map<String, String> result = new HashMap<>();
        // Provider values other than 1 to 4 match no branch and return the empty map created
        // above.
        if (config.getProvider() == 3) {
            if (internalLogEnabled) {
                String tag = StringDecryptor.decryptString(new byte[]{}, 36);
                String message = StringDecryptor.appKey(new byte[]{}, 170);
                info(tag, message);
            }
            // If buildHttpsParams throws, the error is logged and control falls through to the
            // final return, so the caller gets an empty map instead of an exception.
            try {
                result = buildHttpsParams(request);
                return result;
            } catch (Exception exception) {
                if (internalLogEnabled) {
                    String tag = StringDecryptor.appKey(new byte[]{}, 233);
                    String message = StringDecryptor.decryptString(new byte[]{}, 63);
                    error(tag, message, exception);
                }
            }
        } else if (config.getProvider() == 4) {
            if (internalLogEnabled) {
                String tag = StringDecryptor.appKey(new byte[]{}, 253);
                String message = StringDecryptor.appKey(new byte[]{}, 192);
                info(tag, message);
            }
            // Returned directly; the map is a new one built by buildAccountParams.
            return buildAccountParams(request);
        } else if (config.getProvider() == 2) {
            if (internalLogEnabled) {
                String tag = StringDecryptor.appKey(new byte[]{}, 34);
                String message = StringDecryptor.decryptString(new byte[]{}, 0);
                info(tag, message);
            }
            // Providers 2 and 1 assign result and return through the shared final return.
            result = buildLegacyParams(request);
        } else if (config.getProvider() == 1) {
            if (internalLogEnabled) {
                String tag = StringDecryptor.decryptString(new byte[]{}, 143);
                String message = StringDecryptor.appKey(new byte[]{}, 230);
                info(tag, message);
            }
            result = buildProviderParams(request);
        }
        return result;
    }

    /**
     * 服务商类型为2时需要的参数
     */
    private Map<String, String> buildLegacyParams(HttpRequest request) {
        HashMap<String, String> result = new HashMap<>();
        ParamBuilder builder = new ParamBuilder();
        // Same scheme as the account builder but without the account id: host, end time and an
        // optional signature.
        String guid = request.getHost();
        String KEY_GUID = StringDecryptor.appKey(new byte[]{}, 69);
        builder.putEntry(result, new NameValuePair(KEY_GUID, guid));
        // 请求的有效时间{ttl = 2h}
        long endTime = System.currentTimeMillis() / 1000L + TimeUnit.HOURS.toSeconds(2L);
        String END_TIME = StringDecryptor.appKey(new byte[]{}, 170);
        builder.putEntry(result, new NameValuePair(END_TIME, String.valueOf(endTime)));
        String secret = config.getSecret();
        // A missing secret only drops the signature and logs an error; host and end time are still
        // returned.
        if (TextUtils.isEmpty(secret)) {
            if (internalLogEnabled) {
                String tag = StringDecryptor.decryptString(new byte[]{}, 145);
                String message = StringDecryptor.appKey(new byte[]{}, 117);
                error(tag, message);
            }
        } else {
            boolean readLog = configEnabled;
            if (readLog) {
                String prefix = StringDecryptor.appKey(new byte[]{}, 252);
                String host = request.getHost();
                String message = prefix + host;
                String tag = StringDecryptor.appKey(new byte[]{}, 102);
                info(tag, message);
            }
            if (readLog) {
                String prefix = StringDecryptor.appKey(new byte[]{}, 123);
                String message = prefix + "******";
                String tag = StringDecryptor.decryptString(new byte[]{}, 1);
                info(tag, message);
            }
            // The source string has the same shape as in buildAccountParams, host, separator,
            // secret, separator, endTime, but the separators and the signature key come from
            // different StringDecryptor calls.
            StringBuilder stringBuilder = new StringBuilder();
            String guid2 = request.getHost();
            String separator = StringDecryptor.decryptString(new byte[]{}, 252);
            stringBuilder.append(guid2).append(separator);
            String currentSecret = config.getSecret();
            String timeTag = StringDecryptor.appKey(new byte[]{}, 47);
            stringBuilder.append(currentSecret).append(timeTag);
            stringBuilder.append(endTime);
            String signSource = stringBuilder.toString();
            String signature = HttpDnsUtils.digest(signSource).toLowerCase();
            String KEY_SIGNATURE = StringDecryptor.decryptString(new byte[]{}, 29);
            NameValuePair nameValuePair = new NameValuePair(KEY_SIGNATURE, signature);
            if (readLog) {
                String prefix = StringDecryptor.appKey(new byte[]{}, 112);
                String message = prefix + signature;
                String tag = StringDecryptor.decryptString(new byte[]{}, 36);
                info(tag, message);
            }
            builder.putEntry(result, nameValuePair);
        }
        return result;
    }

    /**
     * 服务商类型为1时需要的参数，按请求模式附带账号或appid相关参数
     */
    private Map<String, String> buildProviderParams(HttpRequest request) {
        HashMap<String, String> result = new HashMap<>();
        ParamBuilder builder = new ParamBuilder();
        // Mode 0 adds the account id from Config; mode 1 adds a fixed pair; any other mode adds
        // neither.
        if (request.getMode() == 0) {
            String accountId = config.getAccountId();
            String KEY_ACCOUNT_ID = StringDecryptor.appKey(new byte[]{}, 84);
            builder.putEntry(result, new NameValuePair(KEY_ACCOUNT_ID, accountId));
        }
        if (request.getMode() == 1) {
            String modeKey = StringDecryptor.decryptString(new byte[]{}, 68);
            String modeValue = StringDecryptor.appKey(new byte[]{}, 168);
            builder.putEntry(result, new NameValuePair(modeKey, modeValue));
        }
        String guid = request.getHost();
        String KEY_GUID = StringDecryptor.appKey(new byte[]{}, 172);
        builder.putEntry(result, new NameValuePair(KEY_GUID, guid));
        // 请求的有效时间{ttl = 2h}
        long endTime = System.currentTimeMillis() / 1000L + TimeUnit.HOURS.toSeconds(2L);
        String END_TIME = StringDecryptor.appKey(new byte[]{}, 108);
        builder.putEntry(result, new NameValuePair(END_TIME, String.valueOf(endTime)));
        // Unlike the other signing builders, this one falls through to the extra parameter and
        // appId after the secret check, so those two are added with or without a secret.
        String secret = config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (internalLogEnabled) {
                String tag = StringDecryptor.appKey(new byte[]{}, 127);
                String message = StringDecryptor.decryptString(new byte[]{}, 41);
                error(tag, message);
            }
        } else {
            boolean readLog = configEnabled;
            if (readLog) {
                String prefix = StringDecryptor.appKey(new byte[]{}, 185);
                String host = request.getHost();
                String message = prefix + host;
                String tag = StringDecryptor.decryptString(new byte[]{}, 143);
                info(tag, message);
            }
            if (readLog) {
                String prefix = StringDecryptor.decryptString(new byte[]{}, 180);
                String message = prefix + "******";
                String tag = StringDecryptor.decryptString(new byte[]{}, 120);
                info(tag, message);
            }
            StringBuilder stringBuilder = new StringBuilder();
            String guid2 = request.getHost();
            String separator = StringDecryptor.appKey(new byte[]{}, 154);
            stringBuilder.append(guid2).append(separator);
            String currentSecret = config.getSecret();
            String timeTag = StringDecryptor.appKey(new byte[]{}, 172);
            stringBuilder.append(currentSecret).append(timeTag);
            stringBuilder.append(endTime);
            String signSource = stringBuilder.toString();
            // Uses digestWithFallback where the other builders use digest; the result is
            // lowercased the same way.
            String signature = HttpDnsUtils.digestWithFallback(signSource).toLowerCase();
            String KEY_SIGNATURE = StringDecryptor.appKey(new byte[]{}, 176);
            NameValuePair nameValuePair = new NameValuePair(KEY_SIGNATURE, signature);
            if (readLog) {
                String prefix = StringDecryptor.appKey(new byte[]{}, 111);
                String message = prefix + signature;
                String tag = StringDecryptor.appKey(new byte[]{}, 110);
                info(tag, message);
            }
            builder.putEntry(result, nameValuePair);
        }
        // The request decides whether this fixed extra pair is included.
        if (request.needExtraParam()) {
            String extraKey = StringDecryptor.appKey(new byte[]{}, 235);
            String extraValue = StringDecryptor.decryptString(new byte[]{}, 231);
            builder.putEntry(result, new NameValuePair(extraKey, extraValue));
        }
        // appId holds the value from AppInfo.getPackageOrDefault, computed once in CommonParams.
        String appId = params.appId.value;
        String KEY_APPID = StringDecryptor.appKey(new byte[]{}, 188);
        builder.putEntry(result, new NameValuePair(KEY_APPID, appId));
        return result;
    }

    @Override
    public void putParam(Map<String, String> param, String dnsObject, String info) {
        // A null map is ignored without error; an empty key or value is dropped by putEntry.
        if (param != null) {
            ParamBuilder builder = new ParamBuilder();
            builder.putEntry(param, new NameValuePair(dnsObject, info));
        }
    }

    /**
     * Holds every per-device and per-app pair, each with its key fixed at construction and its
     * value filled in the constructor; the static getters return the same NameValuePair objects,
     * so a caller that calls setValue on one changes what later calls of getCommonParams send.
     */
    public static final class CommonParams {
        private final NameValuePair deviceId;
        private final NameValuePair sdkVersion;
        private final NameValuePair guid;
        private final NameValuePair osVersion;
        private final NameValuePair sdkChannel;
        private final NameValuePair deviceModel;
        private final NameValuePair region;
        private final NameValuePair operator;
        /**
         * Initialized at declaration, so the pair exists before the constructor body calls
         * setValue on it.
         */
        public final NameValuePair appId = new NameValuePair(StringDecryptor.appKey(new byte[]{}, 87), null);

        /**
         * Order matters: appId, operator, deviceModel and deviceId must all hold their values
         * before the guid block below reads them to build its seed.
         */
        private CommonParams(Context context, String packageName) {
            deviceId = new NameValuePair(StringDecryptor.appKey(new byte[]{}, 131), null);
            sdkVersion = new NameValuePair(StringDecryptor.decryptString(new byte[]{}, 114), null);
            sdkChannel = new NameValuePair(StringDecryptor.decryptString(new byte[]{}, 214), null);
            osVersion = new NameValuePair(StringDecryptor.decryptString(new byte[]{}, 8), null);
            deviceModel = new NameValuePair(StringDecryptor.appKey(new byte[]{}, 11), null);
            region = new NameValuePair(StringDecryptor.decryptString(new byte[]{}, 203), null);
            operator = new NameValuePair(StringDecryptor.appKey(new byte[]{}, 175), null);
            guid = new NameValuePair(StringDecryptor.decryptString(new byte[]{}, 55), null);

            // AppInfo chooses between the given package name and a default; that choice is made in
            // AppInfo.
            String packageOrDefault = AppInfo.getPackageOrDefault(context, packageName);
            this.appId.setValue(packageOrDefault);
            String versionCode = AppInfo.getVersionCode(context);
            this.deviceId.setValue(versionCode);
            // The SDK version is the constant 1800, sent as the string "1800".
            String sdkVersionCode = String.valueOf(1800);
            this.sdkVersion.setValue(sdkVersionCode);

            String romVersion = DeviceUtils.getRomVersion();
            this.sdkChannel.setValue(romVersion);
            // Concatenating with "" turns a null release into the text "null", so osVersion is
            // never null.
            String release = "" + Build.VERSION.RELEASE;
            this.osVersion.setValue(release);

            String modelName = "" + DeviceUtils.getModelName();
            this.deviceModel.setValue(modelName);

            // Region and operator are set only when the lookup returns non-empty text; otherwise
            // they stay null and are left out of every map.
            String deviceName = DeviceUtils.getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                this.region.setValue(deviceName);
            }

            String romName = DeviceUtils.getRomName();
            if (!TextUtils.isEmpty(romName)) {
                this.operator.setValue(romName);
            }

            // Mode 0 is Context.MODE_PRIVATE, so the preferences file is private to this app.
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.appKey(new byte[]{}, 84), 0);
            String STR_GUID = StringDecryptor.decryptString(new byte[]{}, 84);
            String savedGuid = sharedPreferences.getString(STR_GUID, "");
            // A guid is generated only when none is stored, so after the first successful save the
            // same value is reused across restarts.
            if (TextUtils.isEmpty(savedGuid)) {
                StringBuilder stringBuilder = new StringBuilder();
                // The seed joins a random UUID, System.nanoTime, appId, operator, model and
                // deviceId with fixed separators; a null field is appended as the text "null" by
                // StringBuilder.
                UUID randomUuid = UUID.randomUUID();
                String afterUuid = StringDecryptor.decryptString(new byte[]{}, 15);
                stringBuilder.append(randomUuid).append(afterUuid);
                long nanoTime = System.nanoTime();
                String afterNanoTime = StringDecryptor.decryptString(new byte[]{}, 34);
                stringBuilder.append(nanoTime).append(afterNanoTime);
                String appIdValue = this.appId.value;
                String afterAppId = StringDecryptor.appKey(new byte[]{}, 221);
                stringBuilder.append(appIdValue).append(afterAppId);
                String operatorValue = this.operator.value;
                String afterOperator = StringDecryptor.decryptString(new byte[]{}, 231);
                stringBuilder.append(operatorValue).append(afterOperator);
                String modelValue = this.deviceModel.value;
                String afterModel = StringDecryptor.appKey(new byte[]{}, 251);
                stringBuilder.append(modelValue).append(afterModel);
                String deviceIdValue = this.deviceId.value;
                stringBuilder.append(deviceIdValue);
                String seed = stringBuilder.toString();
                // UUID.nameUUIDFromBytes gives a name-based UUID of the seed; getBytes uses the
                // platform default charset, and the random UUID in the seed makes each generated
                // guid differ.
                savedGuid = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
                if (internalLogEnabled) {
                    String prefix = StringDecryptor.decryptString(new byte[]{}, 176);
                    String message = prefix + savedGuid;
                    String tag = StringDecryptor.appKey(new byte[]{}, 255);
                    info(tag, message);
                }
                String guidKey = StringDecryptor.appKey(new byte[]{}, 198);
                // apply writes asynchronously, so a process that dies right away may not keep the
                // value and will generate a new guid next time.
                sharedPreferences.edit().putString(guidKey, savedGuid).apply();
            }
            // The guid is set whether it was read from storage or generated just above.
            this.guid.setValue(savedGuid);
        }

        /**
         * Static accessors that take the instance as an argument; each returns the live pair, not
         * a copy.
         */
        public static NameValuePair getDeviceId(CommonParams commonParams) {
            return commonParams.deviceId;
        }

        public static NameValuePair getSdkVersion(CommonParams commonParams) {
            return commonParams.sdkVersion;
        }

        public static NameValuePair getGuid(CommonParams commonParams) {
            return commonParams.guid;
        }

        public static NameValuePair getOsVersion(CommonParams commonParams) {
            return commonParams.osVersion;
        }

        public static NameValuePair getSdkChannel(CommonParams commonParams) {
            return commonParams.sdkChannel;
        }

        public static NameValuePair getRegion(CommonParams commonParams) {
            return commonParams.region;
        }

        public static NameValuePair getDeviceModel(CommonParams commonParams) {
            return commonParams.deviceModel;
        }

        public static NameValuePair getOperator(CommonParams commonParams) {
            return commonParams.operator;
        }
    }

    /**
     * A mutable Map.Entry used to carry one parameter; its key is final, its value can change
     * through setValue or the public field.
     */
    public static class NameValuePair implements Entry<String, String> {
        private final String key;

        /**
         * Public and mutable, so readers such as getAppId see any later setValue.
         */
        public String value;

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return value;
        }

        public NameValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public final boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof Entry) {
                Entry entry = (Entry) other;
                return (objectsEqual(key, entry.getKey()) && objectsEqual(value, entry.getValue()));
            }
            return false;
        }

        @Override
        public String setValue(String newValue) {
            // Returns the previous value, as the Map.Entry contract requires.
            String oldValue = value;
            value = newValue;
            return oldValue;
        }

        /**
         * True when both are null or the same reference, otherwise falls back to equals on the
         * first argument.
         */
        private static boolean objectsEqual(Object first, Object second) {
            return (first == second || (first != null && first.equals(second)));
        }
    }

    /**
     * Every put method returns this, so calls can be chained; a put that is skipped returns this
     * as well.
     */
    public static class ParamBuilder {
        public ParamBuilder putEntryWithPrefix(Map<String, String> map, Entry<String, String> entry, String prefix) {
            if (map != null && entry != null) {
                String key = entry.getKey();
                String value = entry.getValue();
                putPrefixed(map, key, value, prefix);
            }
            return this;
        }

        public ParamBuilder putPrefixed(Map<String, String> map, String key, String value, String prefix) {
            // Empty or null keys and values are never stored; for example key "a" with value null
            // leaves the map unchanged.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return this;
            }
            // With prefix "p_" and key "k" the stored key is "p_k"; a null prefix would give
            // "nullk" through string concatenation.
            String prefixedKey = prefix + key;
            map.put(prefixedKey, value);
            return this;
        }

        /**
         * An empty prefix leaves the key as it is.
         */
        public ParamBuilder putPair(Map<String, String> map, String key, String value) {
            return putPrefixed(map, key, value, "");
        }

        /**
         * A null map or entry is ignored by putEntryWithPrefix.
         */
        public ParamBuilder putEntry(Map<String, String> map, Entry<String, String> entry) {
            return putEntryWithPrefix(map, entry, "");
        }

        /**
         * Copies each entry into the JSON object through putEntry, so entries with empty values
         * are skipped.
         */
        public ParamBuilder putAll(JSONObject json, Map<String, String> map) {
            if (map != null) {
                Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
                while (iterator.hasNext())
                    putEntry(json, iterator.next());
            }
            return this;
        }

        /**
         * Private, so only code inside RequestParams can create a builder.
         */
        private ParamBuilder() {
        }

        private ParamBuilder putObject(JSONObject json, String key, Object value) {
            // Skips an empty key or a null value; a JSONException from put is logged at debug
            // level and the builder carries on.
            if (!TextUtils.isEmpty(key) && value != null) {
                try {
                    json.put(key, value);
                } catch (JSONException exception) {
                    if (internalLogEnabled) {
                        String tag = StringDecryptor.appKey(new byte[]{}, 84);
                        String message = StringDecryptor.decryptString(new byte[]{}, 45);
                        debug(tag, message, exception);
                    }
                }
                return this;
            }
            return this;
        }

        public ParamBuilder putString2(JSONObject json, String key, String value) {
            // Drops empty string values, which putObject alone would store.
            if (TextUtils.isEmpty(value))
                return this;
            return putObject(json, key, value);
        }

        public ParamBuilder putInt(JSONObject json, String key, int value) {
            // Boxing lets the int go through the shared putObject path, where a boxed number is
            // never null and is always stored under a non-empty key.
            Integer boxed = value;
            return putObject(json, key, boxed);
        }

        public ParamBuilder putLong(JSONObject json, String key, long value) {
            Long boxed = value;
            return putObject(json, key, boxed);
        }

        public ParamBuilder putJson(JSONObject json, String key, JSONObject value) {
            return putObject(json, key, value);
        }

        /**
         * A null entry is ignored; otherwise the pair follows the empty-value rule of putString2.
         */
        public ParamBuilder putEntry(JSONObject json, Entry<String, String> entry) {
            if (entry != null) {
                String key = entry.getKey();
                String value = entry.getValue();
                return putString2(json, key, value);
            }
            return this;
        }

        /**
         * Entries with an empty key or value in the source are not copied, so the target may end
         * up with fewer entries than the source.
         */
        public ParamBuilder putAll(Map<String, String> target, Map<String, String> source) {
            if (source != null) {
                Iterator<Entry<String, String>> iterator = source.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    putPair(target, key, value);
                }
            }
            return this;
        }

        /**
         * Returns null for a null map, otherwise a new JSONObject with one field per map entry.
         */
        public JSONObject toJson(Map<String, String> map) {
            if (map == null)
                return null;
            JSONObject json = new JSONObject();
            Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // A null value is replaced by a fixed default string, so null entries still
                // produce a field, unlike the put methods above.
                if (value == null) {
                    String defaultValue = StringDecryptor.decryptString(new byte[]{}, 234);
                    value = defaultValue;
                }
                // If put throws, the failure is logged with the key, the entry is left out and the
                // loop goes on with the rest.
                try {
                    json.put(key, value);
                } catch (JSONException exception) {
                    if (internalLogEnabled) {
                        String prefix = StringDecryptor.decryptString(new byte[]{}, 199);
                        String message = prefix + key;
                        String tag = StringDecryptor.appKey(new byte[]{}, 81);
                        warn(tag, message, exception);
                    }
                }
            }
            return json;
        }
    }
}
