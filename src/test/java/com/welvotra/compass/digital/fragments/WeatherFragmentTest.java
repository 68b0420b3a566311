/*
 * Runs the weather page against a local WeatherStandInServer that is started before each test and
 * stopped after it. locate hands a position to the page through Screens, then pumps the main
 * looper until the forecast and the UV index are filled in. Expected values are computed from the
 * weather JSON the page cached in AppSettings, so the tests don't depend on which readings the
 * server returns.
 */
package com.welvotra.compass.digital.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.welvotra.compass.digital.LocationViewModel;
import com.welvotra.compass.digital.MainActivity;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.Screens;
import com.welvotra.compass.digital.data.model.weather.WeatherData;

import json.GsonHolder;
import settings.AppSettings;
import standin.WeatherStandInServer;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {

    private WeatherStandInServer server;
    private MainActivity activity;
    private View root;

    @Before
    public void showPage() throws Exception {
        server = WeatherStandInServer.start(0);
        activity = Screens.openPage(R.id.action_weather);
        root = Screens.shownPage(activity, WeatherFragment.class).requireView();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls at most 300 times with 10 ms sleeps, about three seconds, and returns without failing
     * if the page never fills in, leaving the assertions to report the mismatch.
     */
    private void locate(double lat, double lon) throws InterruptedException {
        Screens.locate(activity, lat, lon);
        LinearLayout forecast = root.findViewById(R.id.ll_weather_forecast);
        // The page counts as loaded only once it has forecast rows and non-empty UV index text.
        for (int i = 0; i < 300 && (forecast.getChildCount() == 0 || text(R.id.tv_weather_uv_index).isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsWeatherForLocationAndFollowsSettings() throws Exception {
        locate(48.85, 2.35);
        WeatherData data = GsonHolder.get().fromJson(AppSettings.getCachedWeather(), WeatherData.class);
        // The cached temperature is in kelvin, and the page shows it minus 273.15: 288.15 K, for
        // example, shows as 15.0°C.
        double kelvin = data.getMain().getTemp();

        assertEquals("Station 48.85N 2.35E", text(R.id.tv_weather_place));
        assertEquals(String.format(Locale.getDefault(), "%.1f°C", kelvin - 273.15), text(R.id.tv_weather_temperature));
        assertFalse(text(R.id.tv_weather_condition).isEmpty());
        assertEquals("Humidity: " + data.getMain().getHumidity() + "%", text(R.id.tv_weather_humidity));
        assertEquals(40, ((LinearLayout) root.findViewById(R.id.ll_weather_forecast)).getChildCount());

        AppSettings.setTemperatureUnit("°F");
        AppSettings.setWindSpeedUnit("mph");
        AppSettings.setWindDirectionFormat("abbr");
        new ViewModelProvider(activity).get(LocationViewModel.class).settingsChanged.setValue(true);

        // Fahrenheit is Celsius × 9 / 5 + 32, so 15.0°C becomes 59.0°F.
        assertEquals(String.format(Locale.getDefault(), "%.1f°F", (kelvin - 273.15) * 9 / 5 + 32),
                text(R.id.tv_weather_temperature));
        // The wind speed is multiplied by 2.23694 for mph, and the direction picks one of eight
        // 45° sectors: 90°, for example, gives index 2, which is E.
        assertEquals(String.format(Locale.getDefault(), "Wind: %.1f mph ", data.getWind().getSpeed() * 2.23694)
                + new String[]{"N", "NE", "E", "SE", "S", "SW", "W", "NW"}[(int) Math.round(data.getWind().getDeg() / 45) % 8],
                text(R.id.tv_weather_wind));
    }

    @Test
    public void failedRequestKeepsLastData() throws Exception {
        locate(48.85, 2.35);
        String temperature = text(R.id.tv_weather_temperature);
        // Once the server is stopped, later requests fail.
        server.stop();
        // Emptied caches make the next location request again, which now fails.
        AppSettings.saveWeatherJson("");
        AppSettings.saveUviJson("");
        AppSettings.saveForecastJson("");

        // The new location is far from the first one, so any request that succeeded would change
        // the place shown.
        locate(-33.9, 151.2);
        for (int i = 0; i < 50; i++) {
            // Lets the refused requests report their errors.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The first location's place and temperature must still be shown after the failed
        // requests.
        assertEquals("Station 48.85N 2.35E", text(R.id.tv_weather_place));
        assertEquals(temperature, text(R.id.tv_weather_temperature));
    }
}
