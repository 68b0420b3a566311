/*
 * Fills CameraActivity's view fields from the layout and wires its clickable views, then undoes
 * both in unbind. The constructor is the only place the fields are set, and unbind is the only
 * place they are cleared; unbind may run only once. Click sources are kept in their own fields, so
 * unbind can remove their listeners even when the activity has no field for them.
 */
package com.welvotra.compass.digital.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.view.RotateImageViewN;

/**
 * Binds the camera screen's views by id and routes the buttons' clicks to CameraActivity.onClick,
 * which tells them apart by id.
 */
public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks a binding that is finished.
   */
  private CameraActivity target;
  /**
   * Each view* field holds a clicked view so its listener can be removed later. btnBack,
   * btnCapture, btnNV and btnRefresh have no activity field, so these fields are their only
   * references here.
   */
  private View viewBtnBack;
  private View viewBtnCapture;
  private View viewBtnFlash;
  private View viewBtnNV;
  private View viewBtnRefresh;
  private View viewBtnSwitchCamera;
  private View viewImgGallery;

  /**
   * source is the root searched for every id; any missing id throws at once, so the layout and
   * these ids must match.
   */
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts to the given class and throws if the view is of another
    // type; the quoted text names the field in that error.
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.layRoot, "field 'layRoot'", RelativeLayout.class);
    // These four are bound as plain View, so any view type works for them.
    target.layLandInfo = Utils.findRequiredView(source, R.id.layLandInfo, "field 'layLandInfo'");
    target.layPort = Utils.findRequiredView(source, R.id.layPort, "field 'layPort'");
    target.viewAnim = Utils.findRequiredView(source, R.id.viewAnim, "field 'viewAnim'");
    // Three sets of info labels follow, unsuffixed, 1 and 2, each bound to its own id; none of
    // them is optional.
    target.txtLat = Utils.findRequiredViewAsType(source, R.id.txtLat, "field 'txtLat'", TextView.class);
    target.txtDateTime = Utils.findRequiredViewAsType(source, R.id.txtDateTime, "field 'txtDateTime'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.lblAccur = Utils.findRequiredViewAsType(source, R.id.lblAccur, "field 'lblAccur'", TextView.class);
    target.txtLat1 = Utils.findRequiredViewAsType(source, R.id.txtLat1, "field 'txtLat1'", TextView.class);
    target.txtDateTime1 = Utils.findRequiredViewAsType(source, R.id.txtDateTime1, "field 'txtDateTime1'", TextView.class);
    target.txtAddress1 = Utils.findRequiredViewAsType(source, R.id.txtAddress1, "field 'txtAddress1'", TextView.class);
    target.txtGPSCourse = Utils.findRequiredViewAsType(source, R.id.txtGPSCourse, "field 'txtGPSCourse'", TextView.class);
    target.txtCourse = Utils.findRequiredViewAsType(source, R.id.txtCourse, "field 'txtCourse'", TextView.class);
    target.txtLat2 = Utils.findRequiredViewAsType(source, R.id.txtLat2, "field 'txtLat2'", TextView.class);
    target.txtDateTime2 = Utils.findRequiredViewAsType(source, R.id.txtDateTime2, "field 'txtDateTime2'", TextView.class);
    target.txtAddress2 = Utils.findRequiredViewAsType(source, R.id.txtAddress2, "field 'txtAddress2'", TextView.class);
    target.txtCourse2 = Utils.findRequiredViewAsType(source, R.id.txtCourse2, "field 'txtCourse2'", TextView.class);
    target.txtGPSCourse1 = Utils.findRequiredViewAsType(source, R.id.txtGPSCourse1, "field 'txtGPSCourse1'", TextView.class);
    target.txtCourse1 = Utils.findRequiredViewAsType(source, R.id.txtCourse1, "field 'txtCourse1'", TextView.class);
    target.lblAlt = Utils.findRequiredViewAsType(source, R.id.lblAlt, "field 'lblAlt'", TextView.class);
    target.lblAlt1 = Utils.findRequiredViewAsType(source, R.id.lblAlt1, "field 'lblAlt1'", TextView.class);
    target.lblAccur1 = Utils.findRequiredViewAsType(source, R.id.lblAccur1, "field 'lblAccur1'", TextView.class);
    target.lblAlt2 = Utils.findRequiredViewAsType(source, R.id.lblAlt2, "field 'lblAlt2'", TextView.class);
    target.lblAccur2 = Utils.findRequiredViewAsType(source, R.id.lblAccur2, "field 'lblAccur2'", TextView.class);
    target.txtGPSCourse2 = Utils.findRequiredViewAsType(source, R.id.txtGPSCourse2, "field 'txtGPSCourse2'", TextView.class);
    target.imgFocus = Utils.findRequiredViewAsType(source, R.id.imgFocus, "field 'imgFocus'", ImageView.class);
    target.txtDescPort = Utils.findRequiredViewAsType(source, R.id.txtDescPort, "field 'txtDescPort'", TextView.class);
    target.layExp = Utils.findRequiredView(source, R.id.layExp, "field 'layExp'");
    target.layZoom = Utils.findRequiredView(source, R.id.layZoom, "field 'layZoom'");
    target.imgPort = Utils.findRequiredViewAsType(source, R.id.imgPort, "field 'imgPort'", ImageView.class);
    target.imgLand = Utils.findRequiredViewAsType(source, R.id.imgLand, "field 'imgLand'", ImageView.class);
    target.layLand = Utils.findRequiredView(source, R.id.layLand, "field 'layLand'");
    target.bottomBar = Utils.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'");
    target.layTools = Utils.findRequiredView(source, R.id.layTools, "field 'layTools'");
    target.txtZoom = Utils.findRequiredViewAsType(source, R.id.txtZoom, "field 'txtZoom'", TextView.class);
    target.layInfo = Utils.findRequiredView(source, R.id.layInfo, "field 'layInfo'");
    // The two SeekBars are bound here, but this binding sets no listeners on them.
    target.seekBarExposure = Utils.findRequiredViewAsType(source, R.id.seekBarExposure, "field 'seekBarExposure'", SeekBar.class);
    target.seekBarZoom = Utils.findRequiredViewAsType(source, R.id.seekBarZoom, "field 'seekBarZoom'", SeekBar.class);
    target.txtDescLand = Utils.findRequiredViewAsType(source, R.id.txtDescLand, "field 'txtDescLand'", TextView.class);
    // A click-only view: the description says 'method' alone, and only the local field keeps a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    viewBtnBack = view;
    // DebouncingOnClickListener drops further clicks until a posted task re-enables them on the
    // main thread. That switch is shared by all such listeners, so a second button cannot fire
    // until the post runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCapture, "method 'onClick'");
    viewBtnCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnFlash is both a field and a click source: it is looked up once, then castView checks that
    // it is an ImageView.
    view = Utils.findRequiredView(source, R.id.btnFlash, "field 'btnFlash' and method 'onClick'");
    target.btnFlash = Utils.castView(view, R.id.btnFlash, "field 'btnFlash'", ImageView.class);
    viewBtnFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNV, "method 'onClick'");
    viewBtnNV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRefresh, "method 'onClick'");
    viewBtnRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSwitchCamera, "field 'btnSwitchCamera' and method 'onClick'");
    // Typed as RotateImageViewN; a plain ImageView in the layout would throw here.
    target.btnSwitchCamera = Utils.castView(view, R.id.btnSwitchCamera, "field 'btnSwitchCamera'", RotateImageViewN.class);
    viewBtnSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgGallery, "field 'imgGallery' and method 'onClick'");
    // Same pattern as btnSwitchCamera: a field plus a click source, cast to RotateImageViewN.
    target.imgGallery = Utils.castView(view, R.id.imgGallery, "field 'imgGallery'", RotateImageViewN.class);
    viewImgGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a re-entrant or later call hits the check above.
    this.target = null;

    // After this, every bound field of the activity is null; activity code that runs after unbind
    // must not use them.
    target.layRoot = null;
    target.layLandInfo = null;
    target.layPort = null;
    target.viewAnim = null;
    target.txtLat = null;
    target.txtDateTime = null;
    target.txtAddress = null;
    target.lblAccur = null;
    target.txtLat1 = null;
    target.txtDateTime1 = null;
    target.txtAddress1 = null;
    target.txtGPSCourse = null;
    target.txtCourse = null;
    target.txtLat2 = null;
    target.txtDateTime2 = null;
    target.txtAddress2 = null;
    target.txtCourse2 = null;
    target.txtGPSCourse1 = null;
    target.txtCourse1 = null;
    target.lblAlt = null;
    target.lblAlt1 = null;
    target.lblAccur1 = null;
    target.lblAlt2 = null;
    target.lblAccur2 = null;
    target.txtGPSCourse2 = null;
    target.imgFocus = null;
    target.txtDescPort = null;
    target.layExp = null;
    target.layZoom = null;
    target.imgPort = null;
    target.imgLand = null;
    target.layLand = null;
    target.bottomBar = null;
    target.layTools = null;
    target.txtZoom = null;
    target.layInfo = null;
    target.seekBarExposure = null;
    target.seekBarZoom = null;
    target.btnFlash = null;
    target.btnSwitchCamera = null;
    target.imgGallery = null;
    target.txtDescLand = null;

    // The anonymous listeners capture target, so removing them drops the views' hold on the
    // activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnCapture.setOnClickListener(null);
    viewBtnCapture = null;
    viewBtnFlash.setOnClickListener(null);
    viewBtnFlash = null;
    viewBtnNV.setOnClickListener(null);
    viewBtnNV = null;
    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;
    viewBtnSwitchCamera.setOnClickListener(null);
    viewBtnSwitchCamera = null;
    viewImgGallery.setOnClickListener(null);
    viewImgGallery = null;
  }
}
