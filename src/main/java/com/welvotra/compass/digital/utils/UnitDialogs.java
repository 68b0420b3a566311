/*
 * Builds the settings dialogs that let the user pick display units and formats. Each unit dialog
 * reads the current code from AppSettings, turns it into the index to preselect, shows a
 * single-choice list, and on selection writes the chosen code back before passing the tapped item
 * view to the optional listener. For each unit, the order of the labels array, the index switch
 * and the selection mapping must agree; reordering one alone would store a different unit from the
 * one picked. showPrivacyPolicy differs: it shows a bundled HTML page in a WebView.
 */
package com.welvotra.compass.digital.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welvotra.compass.digital.R;

import settings.AppSettings;

public class UnitDialogs {

    public static void showTemperatureUnitDialog(Context context, final View.OnClickListener listener) {


        // Stored codes are "°C", "°F" and "°K"; any other value preselects Kelvin. The stored
        // value must not be null, since a switch on a null String throws.
        int selectedIndex = 0;
        switch (AppSettings.getTemperatureUnit()) {
            case "°C":
                selectedIndex = 0;
                break;
            case "°F":
                selectedIndex = 1;
                break;
            case "°K":
            default:
                selectedIndex = 2;
                break;

        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_temperature_unit);
        builder.titleColor(context.getResources().getColor(R.color.colorGreen));
        String[] temperatureArray =   {"Celsius", "Fahrenheit", "Kelvin"};
        builder.items(temperatureArray);
        builder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Position 0 stores °C, 1 stores °F and any other position stores °K.
                AppSettings.setTemperatureUnit(position == 0 ? "°C" : (position == 1 ? "°F" : "°K"));
                // The listener is optional and receives the tapped item view, not the dialog.
                if (listener != null)
                    listener.onClick(itemView);
                return false;
            }
        });
        // show() returns before the user chooses, so the listener is the caller's only signal that
        // the setting changed.
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    private static boolean onDateFormatSelected(View.OnClickListener listener, MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // The position is stored as the index itself, so the order of the dateFormatsValues array
        // defines what each stored index means; reordering that array changes the format for users
        // who already chose one.
        AppSettings.setDateFormatIndex(position);
        if (listener != null)
            listener.onClick(itemView);
        return false;
    }

    public static void showDateFormatDialog(Context context, final View.OnClickListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_date_format);
        builder.titleColor(context.getResources().getColor(R.color.colorGreen));
        // Items come from the dateFormatsValues string array, so the list's length and order
        // follow that resource.
        String[] dateTypeArray = context.getResources().getStringArray(R.array.dateFormatsValues);
        builder.items(dateTypeArray);
        builder.itemsCallbackSingleChoice(AppSettings.getDateFormatIndex(),
                (dialog, itemView, position, text) -> onDateFormatSelected(listener, dialog, itemView, position, text));
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    public static void showPrivacyPolicy( Context context) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the dialog builder attaches it through setView.
        View view = inflater.inflate(R.layout.diloag_policy, null, false);
        dialogBuilder.setView(view);
        Dialog dialog = dialogBuilder.create();
        WebView webView = view.findViewById(R.id.web_view);
        // Loads the page from the app's bundled assets, so the file itself needs no network
        // connection.
        webView.loadUrl("file:///android_asset/html/privacy_policy.html");
        dialog.show();
    }
    private static boolean onAreaUnitSelected(View.OnClickListener listener, MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Position 1 is m2, 2 is fit2, 3 is yd2 and 4 is ha; position 0 and any other value fall
        // back to km2.
        AppSettings.setAreaUnit(position == 1 ? "m2" : (position == 2 ? "fit2" : (position == 3 ? "yd2" : (position == 4 ? "ha" : "km2"))));
        if (listener != null)
            listener.onClick(itemView);
        return false;
    }
    public static void showAreaUnitDialog(Context context, final View.OnClickListener listener) {
        // The labels shown are the stored codes themselves, in index order 0 to 4.
        String[] areaUnitArray = {"km2", "m2", "fit2", "yd2", "ha"};
        int selectedIndex = 0;
        // An unknown stored code matches no case and leaves km2 preselected.
        switch (AppSettings.getAreaUnit()) {
            case "km2":
                selectedIndex = 0;
                break;
            case "m2":
                selectedIndex = 1;
                break;
            case "fit2":
                selectedIndex = 2;
                break;
            case "yd2":
                selectedIndex = 3;
                break;
            case "ha":
                selectedIndex = 4;
                break;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_area_units);
        builder.titleColor(context.getResources().getColor(R.color.colorGreen));

        builder.items(areaUnitArray);

        builder.itemsCallbackSingleChoice(selectedIndex,
                (dialog, itemView, position, text) -> onAreaUnitSelected(listener, dialog, itemView, position, text));

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    private static boolean onPressureUnitSelected(View.OnClickListener listener, MaterialDialog dialog,  View itemView, int position, CharSequence text) {
        // Only positions 0 to 3 store a code; any other position leaves the setting unchanged but
        // still notifies the listener.
        if (position == 0) {
            AppSettings.setPressureUnit("hPa");
        } else if (position == 1) {
            AppSettings.setPressureUnit("kPa");
        } else if (position == 2) {
            AppSettings.setPressureUnit("mm Hg");
        } else if (position == 3) {
            AppSettings.setPressureUnit("in Hg");
        }

        if (listener != null) {
            listener.onClick(itemView);
        }

        return false;
    }



    public static void showPressureUnitDialog(Context context, final View.OnClickListener listener) {
        // The first label reads hPa/mBar while the stored code is "hPa"; the other three labels
        // equal their codes.
        String[] pressureUnitArray = {"hPa/mBar", "kPa", "mm Hg", "in Hg"};
        int selectedIndex = 0;
        // An unknown stored code leaves hPa preselected.
        switch (AppSettings.getPressureUnit()) {
            case "hPa":
                selectedIndex = 0;
                break;
            case "kPa":
                selectedIndex = 1;
                break;
            case "mm Hg":
                selectedIndex = 2;
                break;
            case "in Hg":
                selectedIndex = 3;
                break;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_pressure_units);
        builder.titleColor(context.getResources().getColor(R.color.colorGreen));
        builder.items(pressureUnitArray);
        builder.itemsCallbackSingleChoice(selectedIndex,
                (dialog, itemView, position, text) -> onPressureUnitSelected(listener, dialog, itemView, position, text));
        MaterialDialog dialog = builder.build();
        dialog.show();

    }
    private static boolean onWindDirectionSelected(View.OnClickListener listener,MaterialDialog dialog, View itemView, int position, CharSequence text){
        // Position 1 stores "arrow", 2 stores "abbr" and anything else stores an empty string, the
        // code for the "No indication" entry.
        AppSettings.setWindDirectionFormat(position == 1 ? "arrow" : (position == 2 ? "abbr" : ""));
        if (listener != null)
            listener.onClick(itemView);
        return false;
    }

    public static void showWindDirectionDialog(Context context, final View.OnClickListener listener) {
        String[] windDirectionTypesArray = {"No indication", "Arrows", "Abbreviations"};
        // Reverse of the mapping above: "arrow" selects 1, "abbr" selects 2 and any other value,
        // including the empty string, selects 0. The stored value must not be null, as equals on
        // null throws.
        int selectedIndex =  AppSettings.getWindDirectionFormat().equals("arrow") ? 1 :  AppSettings.getWindDirectionFormat().equals("abbr") ? 2 : 0;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_wind_direction_format);
        builder.titleColor(context.getResources().getColor(R.color.colorGreen));
        builder.items(windDirectionTypesArray);
        builder.itemsCallbackSingleChoice(selectedIndex,
                (dialog, itemView, position, text) -> onWindDirectionSelected(listener, dialog, itemView, position, text));
        MaterialDialog dialog = builder.build();
        dialog.show();
    }
    public static void showWindSpeedUnitDialog(Context context, final View.OnClickListener listener) {
        String[] speedUnitArray = {"Meters per second (m/s)", "Kilometers per hour (kph)", "Miles per hour (mph)", "Beaufort wind scale (bft)", "Knots (kn)"};
        int selectedIndex = 0;
        // Stored codes follow the label order m/s, kph, mph, bft, kn; an unknown code preselects
        // m/s.
        switch (AppSettings.getWindSpeedUnit()) {
            case "m/s":
                selectedIndex = 0;
                break;
            case "kph":
                selectedIndex = 1;
                break;
            case "mph":
                selectedIndex = 2;
                break;
            case "bft":
                selectedIndex = 3;
                break;
            case "kn":
                selectedIndex = 4;
                break;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_speed_units);
        builder.titleColor(context.getResources().getColor(R.color.colorGreen));
        builder.items(speedUnitArray);
        builder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    // Positions 0 to 3 map in label order and any other position stores "kn".
                    AppSettings.setWindSpeedUnit(position == 0 ? "m/s" : (position == 1 ? "kph" : (position == 2 ? "mph" : (position == 3 ? "bft" : "kn"))));
                    if (listener != null)
                        listener.onClick(itemView);
                return false;
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();

    }

    public static void showLengthUnitDialog(Context context, final View.OnClickListener listener) {
        String[] lengthUnitArray = {"Kilometers (km)", "Miles (mi)"};
        // Only "mi" is recognised; every other stored value preselects kilometers.
        int selectedIndex = AppSettings.getLengthUnit().equals("mi") ? 1 : 0;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_length_units);
        builder.titleColor(context.getResources().getColor(R.color.colorGreen));
        builder.items(lengthUnitArray);
        builder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Position 1 stores "mi" and any other position stores "km".
                AppSettings.setLengthUnit(position == 1 ? "mi" : "km");
                if (listener != null)
                    listener.onClick(itemView);
                return false;
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    public static void showPrecipitationUnitDialog(Context context, final View.OnClickListener listener) {
        String[] precipitationUnitArray = {"Millimeters (mm)", "Inches (in)"};
        int selectedIndex = 0;
        // An unknown stored code leaves millimeters preselected.
        switch (AppSettings.getPrecipitationUnit()) {
            case "mm":
                selectedIndex = 0;
                break;
            case "in":
                selectedIndex = 1;
                break;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_precipitation_units);
        builder.titleColor(context.getResources().getColor(R.color.colorGreen));
        builder.items(precipitationUnitArray);
        builder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Positions other than 0 and 1 leave the setting unchanged but still notify the
                // listener.
                if (position == 0) {
                    AppSettings.setPrecipitationUnit("mm");
                } else if (position == 1) {
                    AppSettings.setPrecipitationUnit("in");
                }
                if (listener != null)
                    listener.onClick(itemView);
                return false;
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }
}
