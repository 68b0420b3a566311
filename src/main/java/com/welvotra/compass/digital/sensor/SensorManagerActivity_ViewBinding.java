/*
 * Connects SensorManagerActivity's view fields to its layout: the constructor looks up each id in
 * the source view and assigns the result to the target. unbind clears the fields again and works
 * once, and a second call throws IllegalStateException.
 */
package com.welvotra.compass.digital.sensor;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welvotra.compass.digital.R;

import butterknife.internal.Utils;

public class SensorManagerActivity_ViewBinding implements Unbinder {
    private SensorManagerActivity target;

    public SensorManagerActivity_ViewBinding(SensorManagerActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is of another class; the quoted text
        // names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rlManager = Utils.findRequiredViewAsType(source, R.id.rl_manager, "field 'rlManager'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SensorManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call hits the check above.
        this.target = null;

        target.toolbar = null;
        target.rlManager = null;
    }
}
