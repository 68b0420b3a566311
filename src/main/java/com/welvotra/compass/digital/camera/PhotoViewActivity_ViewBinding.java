/*
 * Fills the activity's bar, pager and title fields from the root view and routes the back, share
 * and delete buttons to onClickView through debouncing click listeners. unbind clears each
 * reference and listener set here, and a second call throws.
 */
package com.welvotra.compass.digital.camera;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.welvotra.compass.digital.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoViewActivity_ViewBinding implements Unbinder {
    private PhotoViewActivity target;
    private View backView;
    private View shareView;
    private View deleteView;

    public PhotoViewActivity_ViewBinding(PhotoViewActivity activity, View view) {
        this.target = activity;
        // findRequiredView throws when the id is absent, naming the field in its message.
        activity.bottomBar = Utils.findRequiredView(view, R.id.bottomBar, "field 'bottomBar'");
        activity.layBar = Utils.findRequiredView(view, R.id.layBar, "field 'layBar'");
        activity.pager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'pager'", ViewPager.class);
        activity.txtTitle = Utils.findRequiredViewAsType(view, R.id.txtTitle, "field 'txtTitle'", TextView.class);

        View v1 = Utils.findRequiredView(view, R.id.btnBack, "method 'onClickView'");
        this.backView = v1;
        // The debouncing listener drops rapid repeat clicks, so a fast double tap does not run
        // onClickView twice.
        v1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickView(view);
            }
        });

        View v2 = Utils.findRequiredView(view, R.id.btnShare, "method 'onClickView'");
        this.shareView = v2;
        v2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickView(view);
            }
        });

        View v3 = Utils.findRequiredView(view, R.id.btnDelete, "method 'onClickView'");
        this.deleteView = v3;
        v3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickView(view);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PhotoViewActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so any later call hits the exception above.
        this.target = null;
        activity.bottomBar = null;
        activity.layBar = null;
        activity.pager = null;
        activity.txtTitle = null;
        // Each listener is removed before its view reference is dropped, so the buttons no longer
        // reach the activity.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
    }
}
