/*
 * Lists every sensor the device reports in a vertical RecyclerView backed by SensorAdapter, under
 * a toolbar whose back arrow closes the screen.
 */
package com.welvotra.compass.digital.sensor;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvotra.compass.digital.BaseActivity;
import com.welvotra.compass.digital.R;

import java.util.List;

public class SensorManagerActivity extends BaseActivity {

    /**
     * SensorManagerActivity_ViewBinding assigns this field and rlManager from these ids.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rl_manager)
    RecyclerView rlManager;

    /**
     * The toolbar must already be bound; getSupportActionBar returns it only after
     * setSupportActionBar.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.lbl_sensor_manager);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View v) {
        finish();
    }

    /**
     * The toolbar and rl_manager fields are looked up in this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_manager;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        initToolbar();
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        // TYPE_ALL returns sensors of every type, not only those the compass reads.
        List<Sensor> deviceSensors = sm.getSensorList(Sensor.TYPE_ALL);
        SensorAdapter sensorAdapter = new SensorAdapter(deviceSensors);
        rlManager.setLayoutManager(new LinearLayoutManager(this));
        rlManager.setAdapter(sensorAdapter);
    }

}
