package com.gochtt;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.core.SdkManager;
import app.util.Base64Codec;

/**
 * Device values the SDK layer reads: the sources DeviceIdProvider derives its stable id from,
 * the monotonic clock the usage timers count with, and the text form of stored bytes.
 */
public final class DeviceInfo {
    private static final String INSTANCE_ID_FILE = "instance_id";
    private static String instanceId;

    private DeviceInfo() {
    }

    public static String encodeBytes(byte[] data) {
        return Base64Codec.encode(data);
    }

    public static byte[] decodeBytes(String text) {
        return TextUtils.isEmpty(text) ? new byte[0] : Base64Codec.decode(text);
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /** The advertising id needs Google Play services, which this SDK layer does not bring: none. */
    public static String getAdvertisingId() {
        return "";
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        String serial = Build.SERIAL;
        return Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    public static String getHardwareSerial() {
        return Build.HARDWARE;
    }

    public static String getAndroidId() {
        Context context = SdkManager.instance().getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** From Android 8 the ANDROID_ID is the per-app SSAID; before that, none. */
    public static String getSsaid() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getAndroidId() : "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The vendor's open id (see com.device.DeviceInfo), else the given default. */
    public static String getVendorId(String defaultValue) {
        String id = com.device.DeviceInfo.getOrRequestOaid();
        return TextUtils.isEmpty(id) ? defaultValue : id;
    }

    /** A random id made on the first call of this install and kept in the app's files. */
    public static synchronized String getInstanceId() {
        if (instanceId != null) {
            return instanceId;
        }
        Context context = SdkManager.instance().getContext();
        if (context == null) {
            return "";
        }
        File file = new File(context.getFilesDir(), INSTANCE_ID_FILE);
        try {
            if (file.exists()) {
                byte[] data = new byte[(int) file.length()];
                try (FileInputStream in = new FileInputStream(file)) {
                    instanceId = new String(data, 0, in.read(data), StandardCharsets.UTF_8);
                }
            } else {
                instanceId = UUID.randomUUID().toString();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(instanceId.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            return "";
        }
        return instanceId;
    }

    /** When this install was made. */
    public static String getInstanceTag() {
        Context context = SdkManager.instance().getContext();
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFallbackSerial() {
        return Build.FINGERPRINT;
    }

    public static String getDeviceMacCode() {
        return com.device.DeviceInfo.getDeviceMacCode();
    }

    public static String getDeviceUniqueId() {
        return com.device.DeviceInfo.getDeviceUniqueId();
    }

    /** The id kept in the app's files (getInstanceId). */
    public static String getPersistedDeviceId() {
        return getInstanceId();
    }

    public static String getPackageName() {
        Context context = SdkManager.instance().getContext();
        return context == null ? "" : context.getPackageName();
    }

    /**
     * A text encrypted with a key: AES (ECB, PKCS5 padding) under the MD5 of the key, as Base64;
     * "" when it can't be made.
     */
    public static String encryptPayload(String text, String key) {
        try {
            byte[] k = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(k, "AES"));
            return encodeBytes(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
