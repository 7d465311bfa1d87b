/*
 * Registers for accelerometer events only while attached and unregisters on detach, so shakes are
 * read only while the picture is on screen. Each reading updates the strongest shake and may fire
 * one gesture click through the inherited widgetClickListener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;

/**
 * An ad picture that also hears shakes: while shown it reads the accelerometer and keeps the strongest
 * shake (acceleration beyond gravity, m/s²); the first shake past the threshold counts as a gesture click.
 */
public class ShakeView extends AdWidgetView implements SensorEventListener {
    /**
     * Zero until set, so before setDistanceThreshold is called any reading that differs from
     * gravity passes.
     */
    private float distanceThreshold;
    private double distance;
    /**
     * Never cleared, so a view fires at most one shake click.
     */
    private boolean triggered;

    public ShakeView(Context context) {
        super(context);
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    /** The strongest shake seen. */
    public double getDistance() {
        return distance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The absolute difference between the magnitude and gravity: at rest (0, 0, 9.81) it is
        // about 0; (0, 0, 25) gives 25 - 9.81 = 15.19, which passes a threshold of 10; free fall
        // (0, 0, 0) also gives 9.81.
        double shake = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        distance = Math.max(distance, shake);
        // With no listener nothing fires and triggered stays false, so a later shake can still
        // fire once a listener is set.
        if (!triggered && shake > distanceThreshold && widgetClickListener != null) {
            triggered = true;
            widgetClickListener.onClick(this, AdClickInfo.create(0, 0, 0, 0, false, ClickType.GESTURE));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
