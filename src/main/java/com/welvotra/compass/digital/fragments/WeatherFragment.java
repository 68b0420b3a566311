/*
 * Each location from the shared view model starts three independent requests: weather, UV index
 * and forecast. Their results are kept in fields, and each is drawn by its own show method as it
 * arrives. A settings change redraws all three from those fields without a new request. Values are
 * converted only at draw time by the static format helpers, which read the current units from
 * AppSettings. The subscriptions live in one CompositeDisposable that is cleared with the view.
 */
package com.welvotra.compass.digital.fragments;

import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.data.model.weather.Forecast;
import com.welvotra.compass.digital.data.model.weather.Sys;
import com.welvotra.compass.digital.data.model.weather.UVI;
import com.welvotra.compass.digital.data.model.weather.WeatherData;
import com.welvotra.compass.digital.utils.KilometersToMilesConverter;
import com.welvotra.compass.digital.utils.WeatherTextProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import settings.AppSettings;
import weather.WeatherRepository;

/**
 * The weather page: current weather, UV index and forecast for the last location, in the units
 * chosen in Settings. The last data received stays on the page when a request fails.
 */
public class WeatherFragment extends BaseFragment {

    /**
     * The array is indexed by formatWind's 45° sector. 350° gives round(7.78) = 8 and 8 % 8 = 0,
     * so N; 100° gives 2, so E.
     */
    private static final String[] DIRECTION_ABBREVIATIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    /** Where the wind blows to: a wind from the north (0°) points down. */
    private static final String[] DIRECTION_ARROWS = {"↓", "↙", "←", "↖", "↑", "↗", "→", "↘"};
    /** Upper limits in m/s of Beaufort forces 0 to 11; faster is force 12. */
    private static final double[] BEAUFORT_LIMITS = {0.5, 1.5, 3.3, 5.5, 7.9, 10.7, 13.8, 17.1, 20.7, 24.4, 28.4, 32.6};

    private TextView tvPlace;
    private TextView tvTemperature;
    private TextView tvCondition;
    private TextView tvHumidity;
    private TextView tvPressure;
    private TextView tvWind;
    private TextView tvVisibility;
    private TextView tvUvIndex;
    private LinearLayout llForecast;

    /**
     * It is cleared, not disposed, in onDestroyView, because a cleared composite still accepts new
     * subscriptions when the view is created again, while a disposed one would dispose them at
     * once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private WeatherTextProvider textProvider;
    /**
     * These hold the last result of each request; they are kept across failures and settings
     * changes so the page can be redrawn without a new request.
     */
    private WeatherData weatherData;
    private UVI uvi;
    private Forecast forecast;

    @Override
    protected int getLayoutId() {
        return R.layout.weather_fragment;
    }

    @Override
    protected void bindViews(View view) {
        tvPlace = view.findViewById(R.id.tv_weather_place);
        tvTemperature = view.findViewById(R.id.tv_weather_temperature);
        tvCondition = view.findViewById(R.id.tv_weather_condition);
        tvHumidity = view.findViewById(R.id.tv_weather_humidity);
        tvPressure = view.findViewById(R.id.tv_weather_pressure);
        tvWind = view.findViewById(R.id.tv_weather_wind);
        tvVisibility = view.findViewById(R.id.tv_weather_visibility);
        tvUvIndex = view.findViewById(R.id.tv_weather_uv_index);
        llForecast = view.findViewById(R.id.ll_weather_forecast);
    }

    @Override
    protected void onViewReady(View view) {
        textProvider = new WeatherTextProvider(requireContext());
        // The observers follow the view's lifecycle, so they stop with the view and are registered
        // again if it is recreated; each location update calls loadWeather.
        sharedViewModel.locationData.observe(getViewLifecycleOwner(), this::loadWeather);
        // This only redraws the cached data in the new units; no request is made.
        sharedViewModel.settingsChanged.observe(getViewLifecycleOwner(), changed -> showAll());
    }

    @Override
    public void onDestroyView() {
        // Clearing stops pending requests from calling back into a page whose views are gone.
        disposables.clear();
        super.onDestroyView();
    }

    private void loadWeather(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        WeatherRepository repository = WeatherRepository.getInstance(getContext());
        // The three requests are independent and may finish in any order. Each stores its result
        // and draws only its own part, so one failure leaves the others' results on screen.
        disposables.add(repository.getWeather(latLng).subscribe(data -> {
            weatherData = data;
            showWeather();
        }, this::onLoadError));
        disposables.add(repository.getUvi(latLng).subscribe(data -> {
            uvi = data;
            showUvi();
        }, this::onLoadError));
        disposables.add(repository.getForecast(latLng).subscribe(data -> {
            forecast = data;
            showForecast();
        }, this::onLoadError));
    }

    /** The page keeps what it shows; the next location update tries again. */
    private void onLoadError(Throwable error) {
        log("weather request failed: " + error);
    }

    private void showAll() {
        showWeather();
        showUvi();
        showForecast();
    }

    private void showWeather() {
        // There is nothing to draw until the first weather result arrives.
        if (weatherData == null || tvPlace == null) {
            return;
        }
        tvPlace.setText(weatherData.getName());
        WeatherData.Main main = weatherData.getMain();
        // Each block is skipped when its part is missing, and the view then keeps its previous
        // text.
        if (main != null) {
            tvTemperature.setText(formatTemperature(main.getTemp()));
            tvHumidity.setText(getString(R.string.lbl_weather_humidity, main.getHumidity()));
            tvPressure.setText(getString(R.string.lbl_weather_pressure, formatPressure(main.getPressure())));
        }
        if (weatherData.getCondition() != null) {
            tvCondition.setText(textProvider.getWeatherDescription(weatherData.getCondition().getId(),
                    isDay(weatherData.getDt(), weatherData.getSys())));
        }
        WeatherData.Wind wind = weatherData.getWind();
        if (wind != null) {
            tvWind.setText(getString(R.string.lbl_weather_wind, formatWind(wind.getSpeed(), wind.getDeg())));
        }
        if (weatherData.getVisibility() != null) {
            // Visibility is in metres, and dividing by 1000.0 gives kilometres for formatLength,
            // so 10000 shows as 10.0 km or as its value in miles.
            tvVisibility.setText(getString(R.string.lbl_weather_visibility, formatLength(weatherData.getVisibility() / 1000.0)));
        }
    }

    private void showUvi() {
        if (uvi == null || uvi.getValue() == null || tvUvIndex == null) {
            return;
        }
        tvUvIndex.setText(getString(R.string.lbl_weather_uv_index, uvi.getValue()));
    }

    private void showForecast() {
        if (forecast == null || forecast.getList() == null || llForecast == null) {
            return;
        }
        String[] dateFormats = getResources().getStringArray(R.array.dateFormatsValues);
        // The date pattern is chosen in Settings by index into dateFormatsValues and is followed
        // by the time; the stored index must lie within that array.
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormats[AppSettings.getDateFormatIndex()] + " HH:mm",
                Locale.getDefault());
        // Old rows are removed so that each draw replaces the list instead of adding to it.
        llForecast.removeAllViews();
        for (Forecast.Item item : forecast.getList()) {
            // dt is multiplied by 1000 because Date takes milliseconds.
            StringBuilder row = new StringBuilder(dateFormat.format(new Date(item.getDt() * 1000)));
            if (item.getMain() != null) {
                row.append("   ").append(formatTemperature(item.getMain().getTemp()));
            }
            if (item.getCondition() != null) {
                // An item without sys counts as day; otherwise a pod of "d" means day and any
                // other value means night.
                boolean day = item.getSys() == null || "d".equals(item.getSys().getPod());
                row.append("   ").append(textProvider.getWeatherDescription(item.getCondition().getId(), day));
            }
            if (item.getRain() != null && item.getRain().get3h() != null) {
                row.append("   ").append(formatPrecipitation(item.getRain().get3h()));
            }
            TextView tv = new TextView(requireContext());
            tv.setText(row);
            llForecast.addView(tv);
        }
    }

    /** Day between sunrise and sunset; without them, day. */
    private static boolean isDay(Long time, Sys sys) {
        if (time == null || sys == null || sys.getSunrise() == null || sys.getSunset() == null) {
            return true;
        }
        // Sunrise is inclusive and sunset exclusive: with sunrise 1000 and sunset 5000, time 1000
        // is day and time 5000 is night.
        return time >= sys.getSunrise() && time < sys.getSunset();
    }

    private static String formatTemperature(double kelvin) {
        String unit = AppSettings.getTemperatureUnit();
        // Any unit other than °F or °K falls back to Celsius. For example, 293.15 K gives 20 °C or
        // 68 °F.
        double value = unit.equals("°F") ? (kelvin - 273.15) * 9 / 5 + 32
                : unit.equals("°K") ? kelvin : kelvin - 273.15;
        if (AppSettings.isTemperatureInteger()) {
            // Math.round rounds halves up, so 20.5 gives 21 and -0.5 gives 0.
            return Math.round(value) + unit;
        }
        return String.format(Locale.getDefault(), "%.1f%s", value, unit);
    }

    private static String formatPressure(double hPa) {
        // For 1013.25 hPa this gives 101.3 kPa, 760 mm Hg or 29.92 in Hg; any other unit shows
        // hPa.
        switch (AppSettings.getPressureUnit()) {
            case "kPa":
                return String.format(Locale.getDefault(), "%.1f kPa", hPa / 10);
            case "mm Hg":
                return String.format(Locale.getDefault(), "%.0f mm Hg", hPa * 0.750062);
            case "in Hg":
                return String.format(Locale.getDefault(), "%.2f in Hg", hPa * 0.0295300);
            default:
                return String.format(Locale.getDefault(), "%.0f hPa", hPa);
        }
    }

    private static String formatWind(double metresPerSecond, Double degrees) {
        String speed;
        // For 10 m/s this gives 36.0 kph, 22.4 mph, 19.4 kn or 5 bft; an unknown unit shows m/s.
        switch (AppSettings.getWindSpeedUnit()) {
            case "kph":
                speed = String.format(Locale.getDefault(), "%.1f kph", metresPerSecond * 3.6);
                break;
            case "mph":
                speed = String.format(Locale.getDefault(), "%.1f mph", metresPerSecond * 2.23694);
                break;
            case "kn":
                speed = String.format(Locale.getDefault(), "%.1f kn", metresPerSecond * 1.94384);
                break;
            case "bft":
                int force = 0;
                // The loop counts the limits the speed reaches and stops at 12 when all of them
                // are passed.
                while (force < BEAUFORT_LIMITS.length && metresPerSecond >= BEAUFORT_LIMITS[force]) {
                    force++;
                }
                speed = force + " bft";
                break;
            default:
                speed = String.format(Locale.getDefault(), "%.1f m/s", metresPerSecond);
        }
        String format = AppSettings.getWindDirectionFormat();
        // A missing direction, or any format other than arrow or abbr, shows the speed alone.
        if (degrees == null || !(format.equals("arrow") || format.equals("abbr"))) {
            return speed;
        }
        // Each sector spans 45° centred on its direction, and % 8 folds 337.5° and above back into
        // sector 0.
        int sector = (int) Math.round(degrees / 45) % 8;
        return speed + " " + (format.equals("arrow") ? DIRECTION_ARROWS[sector] : DIRECTION_ABBREVIATIONS[sector]);
    }

    private static String formatLength(double km) {
        if (AppSettings.getLengthUnit().equals("km")) {
            return String.format(Locale.getDefault(), "%.1f km", km);
        }
        return String.format(Locale.getDefault(), "%.1f mi", KilometersToMilesConverter.INSTANCE.kilometersToMiles(km));
    }

    private static String formatPrecipitation(double mm) {
        if (AppSettings.getPrecipitationUnit().equals("in")) {
            return String.format(Locale.getDefault(), "%.2f in", mm / 25.4);
        }
        return String.format(Locale.getDefault(), "%.1f mm", mm);
    }
}
