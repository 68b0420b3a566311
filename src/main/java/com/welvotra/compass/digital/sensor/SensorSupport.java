/*
 * Both checks ask the SensorManager for the default sensor of a type, and a missing manager or
 * sensor gives false.
 */
package com.welvotra.compass.digital.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Whether the device has the sensors the compass needs.
 */
public final class SensorSupport {

    private SensorSupport() {
    }

    public static boolean hasAccelerometer(Context context) {
        return hasSensor(context, Sensor.TYPE_ACCELEROMETER);
    }

    public static boolean hasMagnetometer(Context context) {
        return hasSensor(context, Sensor.TYPE_MAGNETIC_FIELD);
    }

    private static boolean hasSensor(Context context, int type) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getSystemService may return null, so the manager is checked before it is used.
        return manager != null && manager.getDefaultSensor(type) != null;
    }
}
