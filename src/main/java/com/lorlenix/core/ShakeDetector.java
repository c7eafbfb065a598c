/*
 * Turns accelerometer readings into shake events. Each sample's magnitude minus gravity is
 * compared with a threshold, and a shake is reported only if more than a second has passed since
 * the last one. Setting a listener registers the sensor again, and setting null leaves it
 * unregistered, which is how listening stops.
 */
package com.lorlenix.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from setOnShakeListener on and reports a shake at most once a
 * second.
 */
public class ShakeDetector implements SensorEventListener {
    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 13f;
    /**
     * Debounce window; strong readings inside it are dropped.
     */
    private static final long MIN_INTERVAL_MS = 1000L;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener listener;
    /**
     * Wall-clock time of the last reported shake. It starts at 0, so the first strong reading
     * always passes.
     */
    private long lastShakeTime;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
        // Without a sensor service the listener is stored, but nothing is registered.
        if (sensorManager == null) {
            return;
        }
        // Unregistering first means repeated calls leave at most one registration.
        sensorManager.unregisterListener(this);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (listener != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // For example, a reading of (0, 0, 25) gives 25 − 9.81 ≈ 15.2, above 13, so it counts as a
        // shake; at rest the result is near 0.
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (force > SHAKE_THRESHOLD && now - lastShakeTime > MIN_INTERVAL_MS) {
            lastShakeTime = now;
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
