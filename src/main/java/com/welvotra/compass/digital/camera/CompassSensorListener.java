package com.welvotra.compass.digital.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotra.compass.digital.utils.CompassUtils;
import com.welvotra.compass.digital.view.CompassView;

import java.util.Locale;

/**
 * Derives a heading in degrees from the type 1 and type 2 sensors and pushes it to an optional
 * CompassView, image and text view. start registers both sensors, and stop removes this listener
 * from all of them.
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
        SensorManager sensorManager2 = (SensorManager) context.getSystemService("sensor");
        this.sensorManager = sensorManager2;
        this.accelSensor = sensorManager2.getDefaultSensor(1);
        this.magnetSensor = this.sensorManager.getDefaultSensor(2);
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    private void rotateCompassImage() {
        CompassView compassView2 = this.compassView;
        if (compassView2 != null) {
            compassView2.setDegrees(this.azimuth);
        }
        if (this.compassImage != null) {
            // Angles are negated so the image turns against the heading. The animation runs 500 ms
            // from the previous heading the short way round, so 359 to 1 turns 2 degrees, and
            // holds its end state.
            float turn = ((this.azimuth - this.lastAzimuth + 540.0f) % 360.0f) - 180.0f;
            RotateAnimation rotateAnimation = new RotateAnimation(-this.lastAzimuth, -(this.lastAzimuth + turn), 1, 0.5f, 1, 0.5f);
            this.lastAzimuth = this.azimuth;
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setFillAfter(true);
            this.compassImage.startAnimation(rotateAnimation);
        }
    }

    private void updateDegreesText() {
        TextView textView = this.degreesText;
        if (textView != null) {
            // The cast truncates toward zero, so 359.9 shows as 359.
            textView.setText(this.showDirection ? String.format(Locale.US, "%d\u00b0%s", Integer.valueOf((int) this.azimuth), CompassUtils.getDirection((int) this.azimuth)) : String.format(Locale.US, "%d\u00b0", Integer.valueOf((int) this.azimuth)));
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Keeps the filter update and heading calculation for one event from interleaving with
        // another.
        synchronized (this) {
            if (sensorEvent.sensor.getType() == 1) {

                // Low-pass filter keeping 97% of the old value and adding 3% of the new one: old 0
                // and new 10 gives 0.3. Both arrays start at zero, so readings take many events to
                // settle.
                float[] fArr = this.accelValues;
                fArr[0] = (fArr[0] * 0.97f) + (sensorEvent.values[0] * 0.029999971f);
                fArr[1] = (fArr[1] * 0.97f) + (sensorEvent.values[1] * 0.029999971f);
                fArr[2] = (fArr[2] * 0.97f) + (sensorEvent.values[2] * 0.029999971f);
            }
            if (sensorEvent.sensor.getType() == 2) {
                float[] fArr2 = this.magnetValues;
                fArr2[0] = (fArr2[0] * 0.97f) + (sensorEvent.values[0] * 0.029999971f);
                fArr2[1] = (fArr2[1] * 0.97f) + (sensorEvent.values[1] * 0.029999971f);
                fArr2[2] = (fArr2[2] * 0.97f) + (sensorEvent.values[2] * 0.029999971f);
            }
            // Filtered type 1 values serve as the gravity vector and type 2 values as the
            // geomagnetic vector. When no matrix can be computed, nothing is updated for this
            // event.
            float[] fArr3 = new float[9];
            if (SensorManager.getRotationMatrix(fArr3, new float[9], this.accelValues, this.magnetValues)) {
                float[] fArr4 = new float[3];
                SensorManager.getOrientation(fArr3, fArr4);
                // The orientation azimuth arrives in radians between -π and π. The shift maps it
                // to 0..360, so -90 becomes 270.
                float degrees = (float) Math.toDegrees((double) fArr4[0]);
                this.azimuth = degrees;
                this.azimuth = (degrees + 360.0f) % 360.0f;
                rotateCompassImage();
                updateDegreesText();
            }
        }
    }

    /**
     * z appends the CompassUtils direction to the degree text.
     */
    public void setDegreeText(TextView textView, boolean z) {
        this.showDirection = z;
        this.degreesText = textView;
    }

    public void start() {
        this.sensorManager.registerListener(this, this.accelSensor, 1);
        this.sensorManager.registerListener(this, this.magnetSensor, 1);
    }

    public void stop() {
        this.sensorManager.unregisterListener(this);
    }
}
