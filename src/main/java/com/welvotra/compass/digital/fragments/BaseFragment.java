/*
 * Gives every page the same start-up sequence. onCreateView inflates the subclass's layout.
 * onViewCreated then fetches the activity-scoped LocationViewModel, binds the ButterKnife fields
 * and calls the four hooks in a fixed order, so each hook can rely on the earlier ones having run.
 * The Unbinder from that bind is held until onDestroyView releases it. The helpers reach the host
 * activity for messages and tag log lines with the subclass's name.
 */
package com.welvotra.compass.digital.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.welvotra.compass.digital.BaseActivity;
import com.welvotra.compass.digital.LocationViewModel;
import com.welvotra.compass.digital.utils.DebugLog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page of MainActivity: inflates getLayoutId(), binds it with ButterKnife, then runs the hooks
 * in order: onPrepare, bindViews, setupView, onViewReady. onFragmentResume follows onResume.
 */
public abstract class BaseFragment extends Fragment {

    /** The activity's LocationViewModel, shared by every page. */
    protected LocationViewModel sharedViewModel;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so every page gets the same instance and sees
        // the same location and settings events; it is fetched before the hooks so that they may
        // use it.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(LocationViewModel.class);
        unbinder = ButterKnife.bind(this, view);
        onPrepare();
        bindViews(view);
        setupView();
        onViewReady(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            // This releases the view references ButterKnife set, so the fragment keeps none of a
            // destroyed view.
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    protected void onPrepare() {
    }

    /** Looks up the views that ButterKnife does not bind. */
    protected void bindViews(View view) {
    }

    protected void setupView() {
    }

    /** The views are bound: set up the page. */
    protected void onViewReady(View view) {
    }

    protected void onFragmentResume() {
    }

    public BaseActivity getBaseActivity() {
        // This is null while the fragment is not attached, and the cast throws ClassCastException
        // if the host is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public void showMessage(int messageRes) {
        if (getBaseActivity() != null) {
            getBaseActivity().showMessage(messageRes);
        }
    }

    public void log(String message) {
        // The tag is the runtime subclass's simple name, for example WeatherFragment rather than
        // BaseFragment.
        DebugLog.logMessage(getClass().getSimpleName(), message);
    }
}
