/*
 * The adapter keeps the given list itself, not a copy, and reads it by position on each bind. Each
 * holder finds its three text views once, so binding a recycled row only sets text.
 */
package com.welvotra.compass.digital.sensor;

import android.hardware.Sensor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvotra.compass.digital.R;

import java.util.List;

/**
 * One row per sensor: its name, vendor and type.
 */
public class SensorAdapter extends RecyclerView.Adapter<SensorAdapter.SensorViewHolder> {

    /**
     * A change to this list shows only after the RecyclerView is notified.
     */
    private final List<Sensor> sensors;

    public SensorAdapter(List<Sensor> sensors) {
        this.sensors = sensors;
    }

    @Override
    public SensorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sensor, parent, false);
        return new SensorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SensorViewHolder holder, int position) {
        Sensor sensor = sensors.get(position);
        holder.tvName.setText(sensor.getName());
        holder.tvVendor.setText(sensor.getVendor());
        // getStringType gives the platform's type string, such as android.sensor.accelerometer.
        holder.tvType.setText(sensor.getStringType());
    }

    @Override
    public int getItemCount() {
        return sensors.size();
    }

    static class SensorViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvVendor;
        final TextView tvType;

        SensorViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_sensor_name);
            tvVendor = itemView.findViewById(R.id.tv_sensor_vendor);
            tvType = itemView.findViewById(R.id.tv_sensor_type);
        }
    }
}
