/*
 * Connects BottomDialogExitApp to its inflated views. The constructor looks up the ad container
 * and both buttons, and throws if any of them is missing. Clicks on either button go through
 * debouncing listeners to onClickView. unbind reverses all of this.
 */
package com.welvotra.compass.digital;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BottomDialogExitApp_ViewBinding implements Unbinder {
  private BottomDialogExitApp target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View btnCancel;

  private View btnExit;

  public BottomDialogExitApp_ViewBinding(BottomDialogExitApp target, View source) {
    this.target = target;

    target.rootAdsView = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'rootAdsView'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickView'");
    btnCancel = view;
    // Each listener passes the clicked view on, so onClickView can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClickView'");
    btnExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BottomDialogExitApp target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootAdsView = null;

    // Clearing the listeners drops the views' references to the fragment.
    btnCancel.setOnClickListener(null);
    btnCancel = null;
    btnExit.setOnClickListener(null);
    btnExit = null;
  }
}
