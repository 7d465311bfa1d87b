/*
 * Listens to the accelerometer while running and turns a strong enough shake into an area gesture
 * on the bound target view. bind() stores the ad and the target and starts listening. Each reading
 * keeps the strongest vector seen so far in shakeX/Y/Z, which callers read through the getters. A
 * reading past the threshold stops listening and reports the gesture to the RewardEventListener
 * once. pause() and resume() switch the sensor off and on, and stop() also drops the listener.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.template.RewardEventListener;

/**
 * The shake widget of a reward template: while running it reads the accelerometer and keeps the
 * strongest shake seen (reported when the screen closes); a shake past the threshold counts as a
 * gesture on the view it is bound to.
 */
public class TimerView extends NativeViewBase implements SensorEventListener {
    /**
     * Measured in m/s² on top of gravity, so a shake triggers only when the total acceleration is
     * above about 24.8 m/s² (15 + 9.81).
     */
    private static final double SHAKE_THRESHOLD = 15.0;
    /**
     * Template attributes arrive keyed by the hash of their name. This key lets setAttribute pick
     * out the "reportSlot" attribute.
     */
    private static final int REPORT_SLOT_KEY = "reportSlot".hashCode();

    private AdItem adItem;
    private ViewBase target;
    private RewardEventListener listener;
    private String reportSlot;
    private boolean running;
    private double shakeX, shakeY, shakeZ;

    public TimerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new TextView(context.forViewConstruction());
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The report slot is handled here, and every other key goes to the base widget.
        if (key == REPORT_SLOT_KEY) {
            reportSlot = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    public String getReportSlot() {
        return reportSlot;
    }

    public void setListener(RewardEventListener listener) {
        this.listener = listener;
    }

    /** Binds the ad and the view a shake acts on, and starts listening. */
    public void bind(AdItem adItem, ViewBase target) {
        this.adItem = adItem;
        this.target = target;
        // resume() returns at once if listening is already on, so binding twice does not register
        // the listener twice.
        resume();
    }

    public void resume() {
        if (running) {
            return;
        }
        SensorManager manager = sensorManager();
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // running is true only if registration worked. With no accelerometer or no sensor
            // service, the widget stays off and never reports a shake.
            running = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void pause() {
        if (running) {
            sensorManager().unregisterListener(this);
            running = false;
        }
    }

    public void stop() {
        pause();
        // Once the listener is cleared, later shakes are only recorded and never reported, even
        // after resume().
        listener = null;
    }

    public double getShakeX() {
        return shakeX;
    }

    public double getShakeY() {
        return shakeY;
    }

    public double getShakeZ() {
        return shakeZ;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double x = event.values[0], y = event.values[1], z = event.values[2];
        // Squared lengths are compared, which needs no square root. The strongest vector is kept
        // across pause and resume and is not cleared by bind().
        if (x * x + y * y + z * z > shakeX * shakeX + shakeY * shakeY + shakeZ * shakeZ) {
            shakeX = x;
            shakeY = y;
            shakeZ = z;
        }
        // Example: a reading of (0, 0, 30) gives 30 - 9.81 = 20.19, which is above 15 and so
        // triggers the gesture.
        double strength = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (strength > SHAKE_THRESHOLD && listener != null && target != null) {
            RewardEventListener l = listener;
            // Listening stops before the callback, so one shake gives a single gesture. Shakes are
            // only reported again after resume() or bind().
            pause();
            l.onAreaGesture(target, target.isAutoDL(), target.getActionParam(), 1, strength, 0, 0, 0, 0);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private SensorManager sensorManager() {
        // The sensor service is taken from the framework's view construction context.
        Context context = mContext.forViewConstruction();
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new TimerView(context, viewCache);
        }
    }
}
