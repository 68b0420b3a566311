/*
 * Builds a single-choice list from the language_names array and marks the row whose code in
 * language_codes matches the stored language. A tap closes the dialog and hands that row's code to
 * LanguageHelper.
 */
package com.welvotra.compass.digital.language;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.utils.LanguageHelper;

import java.util.Arrays;

import settings.AppSettings;

/**
 * Lists the system default and the languages the app has strings for; a choice is stored and
 * applied by LanguageHelper.
 */
public class ChangeLanguageDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] codes = getResources().getStringArray(R.array.language_codes);
        // indexOf gives -1 when the stored code is not listed, and then no row is checked.
        int checked = Arrays.asList(codes).indexOf(AppSettings.getLanguage());
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.lbl_change_language)
                .setSingleChoiceItems(R.array.language_names, checked, (dialog, which) -> {
                    dismiss();
                    // which indexes codes, so language_names and language_codes must list the
                    // languages in the same order.
                    LanguageHelper.setLanguage(requireActivity(), codes[which]);
                })
                .create();
    }
}
