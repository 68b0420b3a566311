/*
 * Wires a SettingFragment to its inflated layout, and later undoes that wiring. The constructor
 * finds nine required views and stores them in the fragment's fields. It then gives fifteen
 * clickable views a DebouncingOnClickListener that forwards to the fragment's onClick, which
 * dispatches by view id. The fifteen clicked views are also kept in private fields so unbind can
 * remove their listeners. unbind clears the nine view fields and all fifteen listeners, and may
 * run once per binding; a second call throws IllegalStateException.
 */
package com.welvotra.compass.digital.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welvotra.compass.digital.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what marks the binding as cleared.
   */
  private SettingFragment target;

  private View viewRemoveAds;

  private View viewTempUnit;

  private View viewTempInteger;

  private View viewLengthUnit;

  private View viewSpeedUnit;

  private View viewPressureUnit;

  private View viewDateFormat;

  private View viewAreaUnit;

  private View viewWindDirectionFormat;

  private View viewFeedback;

  private View viewPolicy;

  private View viewLikeApp;

  private View viewShare;

  private View viewSensorManager;

  private View viewChangeLanguage;

  /**
   * Every lookup uses a required-view helper, so the constructor throws if the layout lacks any of
   * these ids or one has the wrong class, and the error names the field or method from the
   * description string.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // The checkbox itself gets no listener; clicks on the ll_temp_integer row toggle it through
    // the fragment's onClick.
    target.cbInteger = Utils.findRequiredViewAsType(source, R.id.cb_temp_integer, "field 'cbInteger'", CheckBox.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temp_unit, "field 'tvTemperature'", TextView.class);
    target.tvSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit, "field 'tvSpeedUnit'", TextView.class);
    target.tvPressureUnit = Utils.findRequiredViewAsType(source, R.id.tv_pressure_unit, "field 'tvPressureUnit'", TextView.class);
    target.tvDateFormat = Utils.findRequiredViewAsType(source, R.id.tv_date_format, "field 'tvDateFormat'", TextView.class);
    target.tvWindDirectionFormat = Utils.findRequiredViewAsType(source, R.id.tv_wind_direction_format, "field 'tvWindDirectionFormat'", TextView.class);
    target.tvLengthUnit = Utils.findRequiredViewAsType(source, R.id.tv_length_unit, "field 'tvLengthUnit'", TextView.class);
    target.tvAreaUnit = Utils.findRequiredViewAsType(source, R.id.tv_area_unit, "field 'tvAreaUnit'", TextView.class);
    // The remove-ads button is the only view that is both a fragment field and a click source, so
    // it is found once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.btn_remove_ads, "field 'tvRemoveAds' and method 'onClick'");
    target.tvRemoveAds = Utils.castView(view, R.id.btn_remove_ads, "field 'tvRemoveAds'", TextView.class);
    viewRemoveAds = view;
    // Every listener forwards to the same onClick, so the fragment tells the sources apart only by
    // the view's id; the debouncing base drops a click that comes right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are used only for clicks and are looked up without a cast, so any view
    // class with these ids is accepted.
    view = Utils.findRequiredView(source, R.id.ll_temp_unit, "method 'onClick'");
    viewTempUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temp_integer, "method 'onClick'");
    viewTempInteger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_length_unit, "method 'onClick'");
    viewLengthUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_speed_unit, "method 'onClick'");
    viewSpeedUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pressure_unit, "method 'onClick'");
    viewPressureUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_date_format, "method 'onClick'");
    viewDateFormat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wind_direction_format, "method 'onClick'");
    viewWindDirectionFormat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_area_unit, "method 'onClick'");
    viewAreaUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each id bound here has a matching case in the fragment's switch; an id without one would
    // fall to its default branch and do nothing.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_policy, "method 'onClick'");
    viewPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_like_app, "method 'onClick'");
    viewLikeApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sensor_manager, "method 'onClick'");
    viewSensorManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_language, "method 'onClick'");
    viewChangeLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // Copying target to a local and nulling the field first lets a repeated unbind fail at once
    // instead of touching the views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the fragment's viewModel is left as it is.
    target.cbInteger = null;
    target.tvTemperature = null;
    target.tvSpeedUnit = null;
    target.tvPressureUnit = null;
    target.tvDateFormat = null;
    target.tvWindDirectionFormat = null;
    target.tvLengthUnit = null;
    target.tvAreaUnit = null;
    target.tvRemoveAds = null;

    // Detaching the listeners stops a click that arrives after unbind from running onClick against
    // view fields that are now null.
    viewRemoveAds.setOnClickListener(null);
    viewRemoveAds = null;
    viewTempUnit.setOnClickListener(null);
    viewTempUnit = null;
    viewTempInteger.setOnClickListener(null);
    viewTempInteger = null;
    viewLengthUnit.setOnClickListener(null);
    viewLengthUnit = null;
    viewSpeedUnit.setOnClickListener(null);
    viewSpeedUnit = null;
    viewPressureUnit.setOnClickListener(null);
    viewPressureUnit = null;
    viewDateFormat.setOnClickListener(null);
    viewDateFormat = null;
    viewWindDirectionFormat.setOnClickListener(null);
    viewWindDirectionFormat = null;
    viewAreaUnit.setOnClickListener(null);
    viewAreaUnit = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewLikeApp.setOnClickListener(null);
    viewLikeApp = null;
    viewSensorManager.setOnClickListener(null);
    viewSensorManager = null;
    viewChangeLanguage.setOnClickListener(null);
    viewChangeLanguage = null;
  }
}
