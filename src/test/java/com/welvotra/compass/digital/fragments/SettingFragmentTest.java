/*
 * Opens the settings page in MainActivity before each test and drives its rows by tapping them. It
 * then checks the labels, the stored AppSettings values, the activity's LocationViewModel, dialogs
 * and started intents. choose taps a row and then an item in the MaterialDialog the row opened,
 * which first needs the dialog's list laid out. Unit dialogs are also opened directly through
 * UnitDialogs to check which item they preselect.
 */
package com.welvotra.compass.digital.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welvotra.compass.digital.LocationViewModel;
import com.welvotra.compass.digital.MainActivity;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.Screens;
import com.welvotra.compass.digital.sensor.SensorManagerActivity;
import com.welvotra.compass.digital.utils.DebugLog;
import com.welvotra.compass.digital.utils.LanguageHelper;
import com.welvotra.compass.digital.utils.UnitDialogs;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import rating.RateDialog;
import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private MainActivity activity;
    private SettingFragment page;

    @Before
    public void openSettingsPage() throws Exception {
        AppSettings.setInterstitialCounter(1); // no rating dialog at start
        activity = Screens.openPage(R.id.action_setting);
        page = Screens.shownPage(activity, SettingFragment.class);
    }

    /**
     * Idling the main looper after each tap runs what the tap posted, such as showing a dialog,
     * before the test looks for it.
     */
    private void click(int id) {
        page.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row, then the dialog's item at position. */
    private void choose(int rowId, int position) {
        click(rowId);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.support.v7.widget.RecyclerView items = dialog.getRecyclerView();
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // this fixed 800 by 1600 pass findViewHolderForAdapterPosition returns null.
        items.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 800, 1600);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String label(int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void temperatureRowStoresTheChoiceAndTellsTheWeatherPage() {
        // °C is shown while no temperature unit has been chosen.
        assertEquals("°C", label(R.id.tv_temp_unit));

        // Item 1 of the temperature dialog is Fahrenheit.
        choose(R.id.ll_temp_unit, 1);

        assertEquals("°F", label(R.id.tv_temp_unit));
        assertEquals("°F", AppSettings.getTemperatureUnit());
        // The ViewModel is scoped to the activity, so this is the same instance the page wrote to,
        // and its settingsChanged flag is what the weather page follows.
        LocationViewModel viewModel = new ViewModelProvider(activity).get(LocationViewModel.class);
        assertEquals(Boolean.TRUE, viewModel.settingsChanged.getValue());
    }

    @Test
    public void eachDialogChoiceReachesItsLabel() {
        // Positions are list indices: item 1 of length is mi, item 4 of area is ha, item 2 of
        // speed is mph, item 3 of pressure is in Hg.
        choose(R.id.ll_length_unit, 1);
        assertEquals("mi", label(R.id.tv_length_unit));
        choose(R.id.ll_area_unit, 4);
        assertEquals("ha", label(R.id.tv_area_unit));
        choose(R.id.ll_speed_unit, 2);
        assertEquals("mph", label(R.id.tv_speed_unit));
        choose(R.id.ll_pressure_unit, 3);
        assertEquals("in Hg", label(R.id.tv_pressure_unit));
        LocationViewModel viewModel = new ViewModelProvider(activity).get(LocationViewModel.class);
        // Clearing the flag first proves that the date format choice on its own sets it again.
        viewModel.settingsChanged.setValue(false);
        choose(R.id.ll_date_format, 2);
        assertEquals("yyyy-MM-dd", label(R.id.tv_date_format));
        assertEquals(Boolean.TRUE, viewModel.settingsChanged.getValue()); // the weather page follows
        choose(R.id.ll_wind_direction_format, 1);
        assertEquals("arrow", label(R.id.tv_wind_direction_format));

        // Tapping the whole row toggles both the checkbox and the stored setting.
        click(R.id.ll_temp_integer);
        assertTrue(((CheckBox) page.requireView().findViewById(R.id.cb_temp_integer)).isChecked());
        assertTrue(AppSettings.isTemperatureInteger());

        // Reopened, a dialog preselects the stored choice.
        click(R.id.ll_length_unit);
        // Item 1 was chosen earlier, so the dialog reopens with index 1 selected.
        assertEquals(1, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndex());
    }

    @Test
    public void precipitationDialogPreselectsThePrecipitationUnit() {
        AppSettings.setPrecipitationUnit("in");
        // The dialog opens with null as the second argument, and "in" is item 1 of its list.
        UnitDialogs.showPrecipitationUnitDialog(activity, null);
        assertEquals(1, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndex());
    }

    @Test
    public void removeAdsAsksBillingWhichLeavesProOffAndRateRowOpensTheRating() {
        // Debug logging is on only around the tap so the billing message gets logged, and the
        // finally block turns it off even if the tap throws, so other tests don't inherit it.
        DebugLog.DEBUG_ENABLED = true;
        try {
            click(R.id.btn_remove_ads);
        } finally {
            DebugLog.DEBUG_ENABLED = false;
        }
        // The first entry under the log tag reports billing as not available, and the pro flag
        // stays off.
        assertEquals("Billing | not available | pro | ", ShadowLog.getLogsForTag(DebugLog.TAG).get(0).msg);
        assertFalse(AppSettings.isPro());

        click(R.id.btn_like_app);
        // The rating dialog is found by its tag in the activity's fragment manager and must have
        // the settings page as its target fragment.
        DialogFragment rating = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RateDialog.TAG);
        assertTrue(rating.getDialog().isShowing());
        assertSame(page, rating.getTargetFragment());
    }

    @Test
    public void policyFeedbackAndShareRows() {
        click(R.id.btn_policy);
        // The policy row opens a dialog holding a WebView that loads the bundled HTML from the
        // app's assets.
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.web_view);
        assertEquals("file:///android_asset/html/privacy_policy.html", shadowOf(page).getLastLoadedUrl());

        click(R.id.btn_feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(R.id.btn_share);
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    @Config(qualifiers = "fr")
    public void languageChoiceIsStoredAndApplied() {
        assertEquals("fr", LanguageHelper.getLanguage());

        click(R.id.btn_change_language);
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick takes the row view, its position and an id; item 1 of the language list
        // stores en.
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("en", AppSettings.getLanguage());
        assertEquals("en", LanguageHelper.getLanguage());
        // The app's screens (BaseActivity) open in the choice.
        SensorManagerActivity next = Robolectric.buildActivity(SensorManagerActivity.class).setup().get();
        assertEquals("en", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("en", Locale.getDefault().getLanguage());
    }
}
