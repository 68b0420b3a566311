/*
 * Wires a CompassMapFragment to the views of its inflated layout, and later undoes that wiring.
 * The constructor looks up each required view by id in the source view, casts it to the field's
 * type and stores it in the fragment. It then gives nine clickable views a
 * DebouncingOnClickListener that forwards to the fragment's onClickView, and keeps those nine
 * views in private fields. It also loads two rotate drawables through the source view's context.
 * unbind clears the fragment's view fields and the nine listeners, and may run once per binding; a
 * second call throws IllegalStateException.
 */
package com.welvotra.compass.digital.fragments;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.welvotra.compass.digital.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompassMapFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; unbind sets this to null, and that null is how a
   * repeated unbind is detected.
   */
  private CompassMapFragment target;

  /**
   * Each of these nine fields holds a clicked view only so unbind can remove its listener; most of
   * them have no matching fragment field.
   */
  private View viewRotation;

  private View viewZoomIn;

  private View viewZoomOut;

  private View viewTypeMap;

  private View viewLocationMap;

  private View viewSendSms;

  private View viewShareMap;

  private View viewShowTitle;

  private View viewAreaAction;

  /**
   * Every lookup uses a Butter Knife "required" helper, so a missing id or a view of the wrong
   * class fails here with an exception whose message includes the quoted description string. The
   * layout must therefore contain all of these ids.
   */
  public CompassMapFragment_ViewBinding(final CompassMapFragment target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_compass_map, "field 'imageView'", ImageView.class);
    target.ivBall = Utils.findRequiredViewAsType(source, R.id.iv_ball_maps, "field 'ivBall'", ImageView.class);
    target.ivShowToolbar = Utils.findRequiredViewAsType(source, R.id.iv_show_title, "field 'ivShowToolbar'", ImageView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_my_location, "field 'mLinearLayout'", LinearLayout.class);
    target.tvNameLocation = Utils.findRequiredViewAsType(source, R.id.tv_name_location, "field 'tvNameLocation'", TextView.class);
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'txtDay'", TextView.class);
    target.txtDirection = Utils.findRequiredViewAsType(source, R.id.tv_direction_map, "field 'txtDirection'", TextView.class);
    target.txtGmtTime = Utils.findRequiredViewAsType(source, R.id.tv_gmt_time, "field 'txtGmtTime'", TextView.class);
    target.txtHanding = Utils.findRequiredViewAsType(source, R.id.tv_handing, "field 'txtHanding'", TextView.class);
    target.txtLat1 = Utils.findRequiredViewAsType(source, R.id.tv_lat1, "field 'txtLat1'", TextView.class);
    target.txtLat2 = Utils.findRequiredViewAsType(source, R.id.tv_lat2, "field 'txtLat2'", TextView.class);
    target.txtLat3 = Utils.findRequiredViewAsType(source, R.id.tv_lat3, "field 'txtLat3'", TextView.class);
    target.txtLocalTime = Utils.findRequiredViewAsType(source, R.id.tv_local_time, "field 'txtLocalTime'", TextView.class);
    target.txtLon1 = Utils.findRequiredViewAsType(source, R.id.tv_lon1, "field 'txtLon1'", TextView.class);
    target.txtLon2 = Utils.findRequiredViewAsType(source, R.id.tv_lon2, "field 'txtLon2'", TextView.class);
    target.txtLon3 = Utils.findRequiredViewAsType(source, R.id.tv_lon3, "field 'txtLon3'", TextView.class);
    target.txtNumDirection = Utils.findRequiredViewAsType(source, R.id.tv_number_direction, "field 'txtNumDirection'", TextView.class);
    // viewBundle is kept as a plain View, so no cast is made and any view class with this id is
    // accepted.
    target.viewBundle = Utils.findRequiredView(source, R.id.rl_bundle, "field 'viewBundle'");
    target.ivBalanceMap = Utils.findRequiredViewAsType(source, R.id.iv_balance_map, "field 'ivBalanceMap'", ImageView.class);
    // The rotation view is the only one that is both stored in a fragment field and given a click
    // listener, so it is found once and then cast separately.
    view = Utils.findRequiredView(source, R.id.iv_rotation, "field 'ivRotation' and method 'onClickView'");
    target.ivRotation = Utils.castView(view, R.id.iv_rotation, "field 'ivRotation'", ImageView.class);
    viewRotation = view;
    // The debouncing listener drops a click that comes right after another one, then passes the
    // clicked view to onClickView, which must tell the nine sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // From here on each view is used only for clicks, so it is looked up without a cast and kept
    // only in a private field.
    view = Utils.findRequiredView(source, R.id.iv_zoom_in_maps, "method 'onClickView'");
    viewZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_out_maps, "method 'onClickView'");
    viewZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type_map, "method 'onClickView'");
    viewTypeMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location_map, "method 'onClickView'");
    viewLocationMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "method 'onClickView'");
    viewSendSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_map, "method 'onClickView'");
    viewShareMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_show_title, "method 'onClickView'");
    viewShowTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_area_action, "method 'onClickView'");
    viewAreaAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });

    // The drawables are loaded through the source view's context, so they follow that context's
    // theme and configuration; ContextCompat also covers older platform versions.
    Context context = source.getContext();
    target.icRotateDisable = ContextCompat.getDrawable(context, R.drawable.ic_rotate_disable);
    target.icRotateEnable = ContextCompat.getDrawable(context, R.drawable.ic_rotate_enable);
  }

  @Override
  public void unbind() {
    CompassMapFragment target = this.target;
    // Copying target to a local and nulling the field before any other work makes a second unbind
    // fail at once instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.ivBall = null;
    target.ivShowToolbar = null;
    target.mLinearLayout = null;
    target.tvNameLocation = null;
    target.txtDay = null;
    target.txtDirection = null;
    target.txtGmtTime = null;
    target.txtHanding = null;
    target.txtLat1 = null;
    target.txtLat2 = null;
    target.txtLat3 = null;
    target.txtLocalTime = null;
    target.txtLon1 = null;
    target.txtLon2 = null;
    target.txtLon3 = null;
    target.txtNumDirection = null;
    target.viewBundle = null;
    target.ivBalanceMap = null;
    target.ivRotation = null;

    // Removing the listeners stops a late click from calling onClickView on a fragment whose view
    // fields are now null.
    viewRotation.setOnClickListener(null);
    viewRotation = null;
    viewZoomIn.setOnClickListener(null);
    viewZoomIn = null;
    viewZoomOut.setOnClickListener(null);
    viewZoomOut = null;
    viewTypeMap.setOnClickListener(null);
    viewTypeMap = null;
    viewLocationMap.setOnClickListener(null);
    viewLocationMap = null;
    viewSendSms.setOnClickListener(null);
    viewSendSms = null;
    viewShareMap.setOnClickListener(null);
    viewShareMap = null;
    viewShowTitle.setOnClickListener(null);
    viewShowTitle = null;
    viewAreaAction.setOnClickListener(null);
    viewAreaAction = null;
  }
}
