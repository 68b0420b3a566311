/*
 * The host implements this, and pages and dialogs call it to report the exit choice or a progress
 * value.
 */
package com.welvotra.compass.digital.fragments;

/**
 * What MainActivity offers its pages and dialogs: the exit sheet's answer and a progress report.
 */
public interface FragmentCallback {
    void onExitConfirmed();

    void onExitDismissed();

    void onProgress(float progress);
}
