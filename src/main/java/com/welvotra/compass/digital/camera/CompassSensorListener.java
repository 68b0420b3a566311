package com.welvotra.compass.digital.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotra.compass.digital.utils.CompassUtils;
import com.welvotra.compass.digital.view.CompassView;

import java.util.Locale;

/**
 * Derives a heading in degrees from the accelerometer and magnetic field sensors and pushes it to
 * an optional CompassView, image and text view. start registers both sensors, and stop removes this
 * listener from all of them.
 */
public class CompassSensorListener implements SensorEventListener {
    private boolean showDirection = false;

    private ImageView compassImage;
    private CompassView compassView;

    private SensorManager sensorManager;

    private float azimuth = 0f;
    private float lastAzimuth = 0f;

    private Sensor magnetSensor;
    private Sensor accelSensor;

    private float[] magnetValues = new float[3];
    private float[] accelValues = new float[3];
    private TextView degreesText;

    public CompassSensorListener(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.magnetSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void rotateCompassImage() {
        if (this.compassView != null) {
            this.compassView.setDegrees(this.azimuth);
        }
        if (this.compassImage != null) {
            // Angles are negated so the image turns against the heading. The animation runs 500 ms
            // from the previous heading the short way round, so 359 to 1 turns 2 degrees, and
            // holds its end state.
            float turn = ((this.azimuth - this.lastAzimuth + 540.0f) % 360.0f) - 180.0f;
            RotateAnimation rotateAnimation = new RotateAnimation(-this.lastAzimuth, -(this.lastAzimuth + turn), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            this.lastAzimuth = this.azimuth;
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setFillAfter(true);
            this.compassImage.startAnimation(rotateAnimation);
        }
    }

    private void updateDegreesText() {
        if (this.degreesText != null) {
            // The cast truncates toward zero, so 359.9 shows as 359.
            this.degreesText.setText(this.showDirection ? String.format(Locale.US, "%d\u00b0%s", (int) this.azimuth, CompassUtils.getDirection((int) this.azimuth)) : String.format(Locale.US, "%d\u00b0", (int) this.azimuth));
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Keeps the filter update and heading calculation for one event from interleaving with
        // another.
        synchronized (this) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                // Low-pass filter keeping 97% of the old value and adding 3% of the new one: old 0
                // and new 10 gives 0.3. Both arrays start at zero, so readings take many events to
                // settle.
                this.accelValues[0] = (this.accelValues[0] * 0.97f) + (sensorEvent.values[0] * 0.029999971f);
                this.accelValues[1] = (this.accelValues[1] * 0.97f) + (sensorEvent.values[1] * 0.029999971f);
                this.accelValues[2] = (this.accelValues[2] * 0.97f) + (sensorEvent.values[2] * 0.029999971f);
            }
            if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                this.magnetValues[0] = (this.magnetValues[0] * 0.97f) + (sensorEvent.values[0] * 0.029999971f);
                this.magnetValues[1] = (this.magnetValues[1] * 0.97f) + (sensorEvent.values[1] * 0.029999971f);
                this.magnetValues[2] = (this.magnetValues[2] * 0.97f) + (sensorEvent.values[2] * 0.029999971f);
            }
            // Filtered accelerometer values serve as the gravity vector and magnetic field values
            // as the geomagnetic vector. When no matrix can be computed, nothing is updated for
            // this event.
            float[] rotationMatrix = new float[9];
            if (SensorManager.getRotationMatrix(rotationMatrix, new float[9], this.accelValues, this.magnetValues)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotationMatrix, orientation);
                // The orientation azimuth arrives in radians between -π and π. The shift maps it
                // to 0..360, so -90 becomes 270.
                float degrees = (float) Math.toDegrees(orientation[0]);
                this.azimuth = (degrees + 360.0f) % 360.0f;
                rotateCompassImage();
                updateDegreesText();
            }
        }
    }

    /**
     * showDirection appends the CompassUtils direction to the degree text.
     */
    public void setDegreeText(TextView textView, boolean showDirection) {
        this.showDirection = showDirection;
        this.degreesText = textView;
    }

    public void start() {
        this.sensorManager.registerListener(this, this.accelSensor, SensorManager.SENSOR_DELAY_GAME);
        this.sensorManager.registerListener(this, this.magnetSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        this.sensorManager.unregisterListener(this);
    }
}
