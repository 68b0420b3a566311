/*
 * Settings screen that shows the current unit and format choices and lets the user change them.
 * onViewReady fetches the LocationViewModel shared through the host activity and fills each label
 * from AppSettings. onClick dispatches on the clicked view's id: it either opens a UnitDialogs
 * chooser whose callback refreshes one label and posts true to settingsChanged, toggles the
 * integer-temperature setting directly, or starts the purchase, share, feedback, policy, language,
 * sensor or rating action. The rating dialog reports back through the RateDialogListener methods
 * at the end. onViewReady must run before any click or dialog callback, because both use
 * viewModel.
 */
package com.welvotra.compass.digital.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvotra.compass.digital.LocationViewModel;
import com.welvotra.compass.digital.MainActivity;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.language.ChangeLanguageDialog;
import com.welvotra.compass.digital.sensor.SensorManagerActivity;
import com.welvotra.compass.digital.utils.AppHelper;
import com.welvotra.compass.digital.utils.UnitDialogs;

import settings.AppSettings;
import rating.RateDialogListener;

public class SettingFragment extends BaseFragment implements RateDialogListener {

  @BindView(R.id.tv_temp_unit)
  TextView tvTemperature;

  @BindView(R.id.tv_length_unit)
  TextView tvLengthUnit;

  @BindView(R.id.tv_area_unit)
  TextView tvAreaUnit;

  @BindView(R.id.tv_speed_unit)
  TextView tvSpeedUnit;

  @BindView(R.id.tv_pressure_unit)
  TextView tvPressureUnit;

  @BindView(R.id.tv_date_format)
  TextView tvDateFormat;

  @BindView(R.id.tv_wind_direction_format)
  TextView tvWindDirectionFormat;

  @BindView(R.id.btn_remove_ads)
  TextView tvRemoveAds;

  @BindView(R.id.cb_temp_integer)
  CheckBox cbInteger;

  /**
   * Null until onViewReady. It comes from the activity-scoped provider, so any fragment that asks
   * the same activity's provider for this class gets this same instance.
   */
  private LocationViewModel viewModel;

  public SettingFragment() {
  }

  /**
   * Each unit and format callback also passes true to viewModel.settingsChanged.
   */
  private void updateTemperatureUnit(View view) {
    tvTemperature.setText(AppSettings.getTemperatureUnit());
    viewModel.settingsChanged.setValue(true);
  }

  private void updateLengthUnit(View view) {
    tvLengthUnit.setText(AppSettings.getLengthUnit());
    viewModel.settingsChanged.setValue(true);
  }

  private void updateSpeedUnit(View view) {
    tvSpeedUnit.setText(AppSettings.getWindSpeedUnit());
    viewModel.settingsChanged.setValue(true);
  }

  private void updatePressureUnit(View view) {
    tvPressureUnit.setText(AppSettings.getPressureUnit());
    viewModel.settingsChanged.setValue(true);
  }

  /**
   * The stored index picks an entry of dateFormatsValues, so it must lie within that array; with
   * an index of 1, the label shows the array's second entry.
   */
  private void updateDateFormat(View view) {
    String[] dateFormats = getResources().getStringArray(R.array.dateFormatsValues);
    int dateFormat = AppSettings.getDateFormatIndex();
    String format = dateFormats[dateFormat];

    tvDateFormat.setText(format);
    viewModel.settingsChanged.setValue(true);
  }

  private void updateWindDirectionFormat(View view) {
    String unit = AppSettings.getWindDirectionFormat();
    tvWindDirectionFormat.setText(unit);
    viewModel.settingsChanged.setValue(true);
  }

  private void updateAreaUnit(View view) {
    String unit = AppSettings.getAreaUnit();
    tvAreaUnit.setText(unit);
    viewModel.settingsChanged.setValue(true);
  }

  @Override
  public int getLayoutId() {
    return R.layout.setting_fragment;
  }

  @Override
  protected void onViewReady(View view) {
    // requireActivity throws if the fragment is not attached. Scoping the provider to the activity
    // rather than to the fragment is what lets the settingsChanged flag reach other holders of
    // this view model.
    viewModel = new ViewModelProvider(requireActivity()).get(LocationViewModel.class);
    boolean purchase = AppSettings.isPro();
    // A pro user sees the restore-purchase text; anyone else sees the remove-ads text.
    tvRemoveAds.setText(purchase ? R.string.restore_purchase : R.string.remove_ads);

    cbInteger.setChecked(AppSettings.isTemperatureInteger());
    tvTemperature.setText(AppSettings.getTemperatureUnit());
    tvSpeedUnit.setText(AppSettings.getWindSpeedUnit());
    tvPressureUnit.setText(AppSettings.getPressureUnit());
    // Same index lookup as updateDateFormat, with the same bounds requirement on the stored index.
    String[] dateFormats = getResources().getStringArray(R.array.dateFormatsValues);
    int dateFormat = AppSettings.getDateFormatIndex();
    String format = dateFormats[dateFormat];
    tvDateFormat.setText(format);
    tvWindDirectionFormat.setText(AppSettings.getWindDirectionFormat());
    tvLengthUnit.setText(AppSettings.getLengthUnit());
    tvAreaUnit.setText(AppSettings.getAreaUnit());
  }

  public void showRateDialog() {
    getBaseActivity().getRateDialogBuilder().create(getActivity()).a(this, 0).b();
  }

  @OnClick({R.id.btn_remove_ads, R.id.ll_temp_unit, R.id.ll_temp_integer, R.id.ll_length_unit, R.id.ll_speed_unit,
      R.id.ll_pressure_unit, R.id.ll_date_format, R.id.ll_wind_direction_format, R.id.ll_area_unit, R.id.btn_share,
      R.id.btn_policy, R.id.btn_feedback, R.id.btn_like_app, R.id.btn_sensor_manager, R.id.btn_change_language})
  void onClick(View view) {
    // Clicks that arrive while the fragment is detached are ignored, because later branches pass
    // getActivity or call requireActivity.
    if (getActivity() == null) {
      return;
    }
    switch (view.getId()) {
      case R.id.btn_remove_ads:
        // isPro is read again here rather than reusing the value from onViewReady. The other
        // branch requires the host activity to be a MainActivity.
        if (AppSettings.isPro()) {
          AppHelper.openSubscriptions(requireContext());
        } else {
          ((MainActivity) requireActivity()).launchPurchaseFlow();
        }
        break;
      case R.id.ll_temp_unit:
        // Each chooser receives a method reference that takes a View. The label and
        // settingsChanged change only when UnitDialogs invokes that reference, not when the
        // chooser opens.
        UnitDialogs.showTemperatureUnitDialog(getActivity(), this::updateTemperatureUnit);
        break;
      case R.id.ll_length_unit:
        UnitDialogs.showLengthUnitDialog(getActivity(), this::updateLengthUnit);
        break;
      case R.id.ll_area_unit:
        UnitDialogs.showAreaUnitDialog(getActivity(), this::updateAreaUnit);
        break;
      case R.id.ll_speed_unit:
        UnitDialogs.showWindSpeedUnitDialog(getActivity(), this::updateSpeedUnit);
        break;
      case R.id.ll_pressure_unit:
        UnitDialogs.showPressureUnitDialog(getActivity(), this::updatePressureUnit);
        break;
      case R.id.ll_date_format:
        UnitDialogs.showDateFormatDialog(getActivity(), this::updateDateFormat);
        break;
      case R.id.ll_wind_direction_format:
        UnitDialogs.showWindDirectionDialog(getActivity(), this::updateWindDirectionFormat);
        break;
      case R.id.btn_like_app:
        showRateDialog();
        break;
      case R.id.btn_feedback:
        // Null here stands for no comments, while the rating path passes the user's comment text.
        AppHelper.sendFeedbackEmail(getActivity(), null);
        break;
      case R.id.btn_share:
        AppHelper.shareApp(getActivity());
        break;
      case R.id.btn_policy:
        UnitDialogs.showPrivacyPolicy(requireActivity());
        break;
      case R.id.btn_change_language:
        // A new dialog is created on every click and shown through the child fragment manager with
        // an empty tag, which ties it to this fragment's lifecycle.
        ChangeLanguageDialog dialog = new ChangeLanguageDialog();
        dialog.show(getChildFragmentManager(), "");
        break;
      case R.id.btn_sensor_manager:
        startActivity(new Intent(getActivity(), SensorManagerActivity.class));
        break;
      case R.id.ll_temp_integer:
        // The checkbox is flipped first and its new state is then saved, so the stored value
        // matches what is shown; for example, an unchecked box becomes checked and true is stored.
        cbInteger.setChecked(!cbInteger.isChecked());
        AppSettings.setTemperatureInteger(cbInteger.isChecked());
        viewModel.settingsChanged.setValue(true);
        break;
      default:
        break;
    }
  }

  @Override
  public void onPositiveButtonClicked(int rating, String comments) {
    log("onPositiveButtonClicked :" + rating + " " + comments);
    // A rating of 0 or less only shows a hint and leaves the show-rate preference unchanged. A
    // rating of 1 to 3 sends feedback with the comments, and 4 or more calls openPlayStore. For
    // example, 3 sends feedback and 4 rates.
    if (rating <= 0) {
      showMessage(R.string.lbl_rate_for_us);
      return;
    }
    if (rating <= 3) {
      AppHelper.sendFeedbackEmail(getActivity(), comments);
    } else {
      AppHelper.openPlayStore(getActivity());
    }
    // Reached for any rating of 1 or more, after either feedback or the store has been opened.
    AppSettings.setShowRate(false);
  }

  /**
   * Declining does nothing, not even logging, so the show-rate setting stays as it was.
   */
  @Override
  public void onNegativeButtonClicked() {
  }

  /**
   * Only logs; the show-rate setting is not changed.
   */
  @Override
  public void onNeutralButtonClicked() {
    log("onNeutralButtonClicked");
  }
}
