/*
 * Checks that the sensor manager screen lists the sensors registered with the shadow
 * SensorManager. Two sensors are added before the activity is built so that its list can include
 * them: a named accelerometer and a magnetic field sensor. The first row must show the
 * accelerometer's name and its platform type string.
 */
package com.welvotra.compass.digital.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvotra.compass.digital.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorManagerActivityTest {

    @Test
    public void listsTheDeviceSensors() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("Test accelerometer");
        shadowOf(sm).addSensor(accelerometer);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));

        SensorManagerActivity activity = Robolectric.buildActivity(SensorManagerActivity.class).setup().get();

        // The action bar title comes from the lbl_sensor_manager string.
        assertEquals(activity.getString(R.string.lbl_sensor_manager), activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.rl_manager);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView has no view holders before layout, so without this fixed 1080 by 1920
        // pass the lookup for row 0 would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Test accelerometer", ((TextView) row.findViewById(R.id.tv_sensor_name)).getText().toString());
        // The type column shows the platform's type string, here the accelerometer's.
        assertEquals(Sensor.STRING_TYPE_ACCELEROMETER, ((TextView) row.findViewById(R.id.tv_sensor_type)).getText().toString());
    }
}
