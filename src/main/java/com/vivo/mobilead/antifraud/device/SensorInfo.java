/*
 * Lists every sensor the device reports as one string per sensor, the type number joined to the
 * vendor name by a separator; a null ContextHolder.context yields an empty list.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.context.ContextHolder;

import java.util.ArrayList;
import java.util.List;

import app.core.codec.StringDecryptor;

public final class SensorInfo {
    public static List<String> getSensorInfos() {
        List<String> sensorList = new ArrayList<>();
        try {
            Context context = ContextHolder.context;
            if (context != null) {
                SensorManager sensorManager = (SensorManager) context.getSystemService(
                        StringDecryptor.decode(new byte[]{}, 0xCC));
                List<Sensor> allSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                for (Sensor sensor : allSensors) {
                    sensorList.add(sensor.getType() + StringDecryptor.decode(new byte[]{}, 0xDE) + sensor.getVendor());
                }
            }
        } catch (Exception ignored) {
        }
        return sensorList;
    }
}
