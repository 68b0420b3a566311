/*
 * Shows a bottom sheet that asks before leaving the app: the cancel button closes it and the exit
 * button ends the whole process. Views are bound with ButterKnife in onCreateView, so rootAdsView
 * is set before onViewCreated uses it. onViewCreated sets the window animation and dim, then hooks
 * a sheet callback so that dragging the sheet fully hidden dismisses the fragment. It also loads a
 * native ad into the bound container.
 */
package com.welvotra.compass.digital;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvotra.compass.digital.utils.ads.NativeAdsUtils;

public class BottomDialogExitApp extends BottomSheetDialogFragment {


    /**
     * Set by ButterKnife.bind in onCreateView; onViewCreated loads the native ad into it.
     */
    @BindView(R.id.layout_ads)
    ViewGroup rootAdsView;

    public static BottomDialogExitApp newInstance() {
        return new BottomDialogExitApp();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_exit})
    public void onClickView(View view) {
        // Both buttons reach this one handler through the binding, so the view id picks the
        // action.
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_exit:
                // System.exit(0) stops the process at once, so no lifecycle callbacks or dismiss
                // run after it.
                System.gc();
                System.exit(0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, or it has no effect.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_exit, container, false);
        // Binding needs the inflated view tree, so it comes right after inflation; it fills
        // rootAdsView and wires both buttons.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getWindow() may return null. Any failure here is recorded to Crashlytics instead of
        // crashing, and the sheet setup below still runs.
        try {
            requireDialog().getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
            requireDialog().getWindow().setDimAmount(0.3f);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The inflated view sits inside the sheet container, whose CoordinatorLayout params hold
        // the BottomSheetBehavior.
        View vInParent = (View) view.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) vInParent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior<?>) behavior).addBottomSheetCallback(bottomSheetCallback);
        }
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        NativeAdsUtils nativeAdsUtils = new NativeAdsUtils((MainActivity) getActivity());
        nativeAdsUtils.loadNativeAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", rootAdsView);

    }

    //---------------BottomSheetBehavior------------------
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View view, int newState) {
            // A sheet swiped to STATE_HIDDEN is gone from the screen, so the fragment is dismissed
            // as well and not left open with nothing visible.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View view, float slideOffset) {

        }
    };

}
