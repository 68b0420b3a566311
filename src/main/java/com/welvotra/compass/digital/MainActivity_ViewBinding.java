/*
 * Binds MainActivity's bottom bar, pager and root view from the given view in the constructor,
 * failing if any is missing, and clears them again on unbind.
 */
package com.welvotra.compass.digital;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvotra.compass.digital.view.CustomViewPager;

import github.com.st235.lib_expandablebottombar.ExpandableBottomBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.bottomNav = Utils.findRequiredViewAsType(source, R.id.expandable_bottom_bar, "field 'bottomNav'", ExpandableBottomBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNav = null;
    target.viewPager = null;
    target.rootView = null;
  }
}
