/*
 * Builds one JSON text of device signals. The build fields, the stored and vendor ids, system
 * properties, battery, static fields and an emulator fingerprint are always included; cell, sensor
 * and uid signals are added only outside lite mode. Every value goes through put, which drops
 * errors, so a failing signal loses only its own key. The ids object is filled along the way and
 * added last.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.device.BatteryInfo;
import com.vivo.mobilead.antifraud.device.CellInfoCollector;
import com.vivo.mobilead.antifraud.device.DeviceIdentity;
import com.vivo.mobilead.antifraud.device.EmulatorDetector;
import com.vivo.mobilead.antifraud.device.SensorInfo;
import com.vivo.mobilead.antifraud.device.StaticFieldCollector;
import com.vivo.mobilead.antifraud.device.SystemPropertyReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gathers the device signals the anti-fraud server is sent, as one JSON text.
 * mode bit 0: lite (no cell, sensor or uid signals); bit 1: extra info (the detailed static fields).
 */
public final class DeviceInfoCollector {
    private static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();

    public static DeviceInfoCollector getInstance() {
        return INSTANCE;
    }

    public String collect(int mode) {
        // Example: mode 3 sets both lite and extra, giving the detailed static fields but no cell,
        // sensor or uid signals; mode 0 gives the full set with the plain static fields.
        boolean lite = (mode & 1) != 0;
        boolean extra = (mode & 2) != 0;
        JSONObject out = new JSONObject();
        DeviceInfo ids = new DeviceInfo();
        put(out, "model", Build.MODEL);
        put(out, "brand", Build.BRAND);
        put(out, "os", Build.VERSION.RELEASE);
        try {
            DeviceIdManager.getInstance().fillDeviceInfo(ids);
        } catch (RuntimeException ignored) {
            // a store that did not open leaves its id out
        }
        put(out, "vendorId", DeviceIdManager.getInstance().getOaid());
        put(out, "props", new JSONObject(SystemPropertyReader.getProperties()));
        put(out, "battery", new JSONObject(BatteryInfo.getBatteryStatus()));
        put(out, "fields", new JSONObject(StaticFieldCollector.collectStaticFields(extra)));
        Context context = ContextHolder.context;
        // androidId stays null without a context, but the emulator fingerprint is still built from
        // the device name.
        String androidId = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        put(out, "emulator", EmulatorDetector.buildFingerprint(Build.DEVICE, androidId));
        if (!lite) {
            put(out, "cell", new JSONObject(new CellInfoCollector().getCellInfo()));
            put(out, "sensors", new JSONArray(SensorInfo.getSensorInfos()));
            DeviceIdentity.reportUid(ids);
        }
        // ids goes in after every step that receives it.
        put(out, "ids", ids.toJson());
        return out.toString();
    }

    /** The id kept in the files on external storage. */
    public String getLocalId() {
        return DeviceIdManager.getInstance().getFileId();
    }

    /**
     * A null value removes the key instead of storing JSON null.
     */
    private static void put(JSONObject out, String key, Object value) {
        try {
            out.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
