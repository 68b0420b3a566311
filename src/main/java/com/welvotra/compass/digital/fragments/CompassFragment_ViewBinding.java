/*
 * Connects CompassFragment's view fields to the views with matching ids in an inflated layout and
 * routes taps on the direction icon and location label to the fragment's onClick. The constructor
 * must receive the layout root after inflation. unbind clears every field and detaches both
 * listeners, and it can succeed only once. The two clickable views are kept here so their
 * listeners can be removed later.
 */
package com.welvotra.compass.digital.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.sensor.view.SmartCompassMasterview;
import com.welvotra.compass.digital.view.RobotoTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompassFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CompassFragment target;

  private View viewIvDirection;

  private View viewTvLocation;

  public CompassFragment_ViewBinding(final CompassFragment target, View source) {
    this.target = target;

    View view;
    // Throws when a view with this id is missing or has another type. The quoted text names the
    // field in that error.
    target.mTxtLonLat = Utils.findRequiredViewAsType(source, R.id.txt_lon_lat, "field 'mTxtLonLat'", TextView.class);
    target.CustomCompassPro = Utils.findRequiredViewAsType(source, R.id.compass_view, "field 'CustomCompassPro'",
        SmartCompassMasterview.class);
    // Looked up as a plain View first, because the same view also needs the click listener below.
    view = Utils.findRequiredView(source, R.id.iv_direction, "field 'ivDirection' and method 'onClick'");
    target.ivDirection = Utils.castView(view, R.id.iv_direction, "field 'ivDirection'", ImageView.class);
    viewIvDirection = view;
    // The debouncing listener drops rapid repeat taps before it forwards to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all_sb, "field 'rlAll'", RelativeLayout.class);
    target.sbDirectionCompass = Utils.findRequiredViewAsType(source, R.id.sb_direction, "field 'sbDirectionCompass'",
        SeekBar.class);
    target.tvDirection = Utils.findRequiredViewAsType(source, R.id.tvDirection, "field 'tvDirection'", TextView.class);
    target.tvDirectionCompassValue = Utils
        .findRequiredViewAsType(source, R.id.tv_direction_value, "field 'tvDirectionCompassValue'", TextView.class);
    target.tvLocationCompass = Utils
        .findRequiredViewAsType(source, R.id.txt_address, "field 'tvLocationCompass'", TextView.class);
    target.tvManetic = Utils.findRequiredViewAsType(source, R.id.compass_tv_magnetic, "field 'tvManetic'", TextView.class);
    target.rootAdsView = Utils.findRequiredViewAsType(source, R.id.root_ads_view, "field 'rootAdsView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", RobotoTextView.class);
    viewTvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.switchFlashLightButton = Utils
        .findRequiredViewAsType(source, R.id.btn_on_off_light, "field 'switchFlashLightButton'", ImageView.class);
  }

  /**
   * A second call throws, because target is already null.
   */
  @Override
  public void unbind() {
    final CompassFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so a later call fails at the check above.
    this.target = null;

    target.mTxtLonLat = null;
    target.CustomCompassPro = null;
    target.ivDirection = null;
    target.rlAll = null;
    target.sbDirectionCompass = null;
    target.tvDirection = null;
    target.tvDirectionCompassValue = null;
    target.tvLocationCompass = null;
    target.tvManetic = null;
    target.rootAdsView = null;
    target.tvLocation = null;
    target.switchFlashLightButton = null;

    // Detaching the listeners stops taps after unbind from reaching a fragment whose fields are
    // null.
    viewIvDirection.setOnClickListener(null);
    viewIvDirection = null;
    viewTvLocation.setOnClickListener(null);
    viewTvLocation = null;
  }
}
