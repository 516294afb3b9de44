/*
 * Converts gravity or accelerometer readings into two smoothed, clamped tilt offsets that another
 * thread reads. Each event maps the x and y axes to targets in [-1, 1] and moves the stored
 * offsets part of the way toward them, which damps sensor jitter.
 */
package helpers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns the device's tilt into a smoothed offset for the parallax renderer: offsetX and offsetY
 * run from -1 to 1. The owner registers and unregisters it with sensorManager for sensor (the
 * gravity sensor, else the accelerometer; null when the device has neither).
 */
public final class ParallaxSensorListener implements SensorEventListener {
    public final SensorManager sensorManager;
    public final Sensor sensor;
    /**
     * volatile so values written on the sensor callback thread are visible to a reader on another
     * thread without locking.
     */
    public volatile float offsetX;
    public volatile float offsetY;
    /**
     * Each event closes 15% of the gap to the target; starting from 0 toward 1 the offset goes
     * 0.15, then 0.2775, then about 0.386.
     */
    private static final float SMOOTHING = 0.15f;

    public ParallaxSensorListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor s = null;
        if (sensorManager != null) {
            s = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (s == null) s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        sensor = s;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 9.81 m/s2 of tilt along an axis is a full offset
        float x = clamp(-event.values[0] / SensorManager.GRAVITY_EARTH);
        // The 0.5 shift centres y at half of gravity on the y axis: values[1] of 4.905 gives 0,
        // and a fully upright phone (9.81) gives 0.5.
        float y = clamp(event.values[1] / SensorManager.GRAVITY_EARTH - 0.5f);
        offsetX += (x - offsetX) * SMOOTHING;
        offsetY += (y - offsetY) * SMOOTHING;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Keeps readings beyond one g, such as shakes, from pushing a target past ±1.
     */
    private static float clamp(float v) {
        return Math.max(-1f, Math.min(1f, v));
    }
}
