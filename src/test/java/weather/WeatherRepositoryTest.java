/*
 * Drives the WeatherRepository singleton against a local WeatherStandInServer that is started
 * before each test and stopped after it. The tests cover the caching of current weather, the
 * fallback to saved forecasts on HTTP 403, and the errors reported in other cases. Results arrive
 * as Rx observables, which are awaited by pumping the Robolectric main looper. Saved replies sit
 * in the preferences behind PreferenceStore, which one test edits to age the cache.
 */
package weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.google.android.gms.maps.model.LatLng;
import com.welvotra.compass.digital.data.model.weather.WeatherData;

import darksky.DarkSkyDaily;
import darksky.DarkSkyForecast;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import settings.AppSettings;
import settings.PreferenceStore;
import standin.WeatherStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherRepositoryTest {

    private WeatherStandInServer server;
    private final WeatherRepository repository = WeatherRepository.getInstance(null);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick any free port.
        server = WeatherStandInServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Subscribes and runs the main looper until the source emits or fails. */
    static <T> TestObserver<T> await(Observable<T> source) throws InterruptedException {
        TestObserver<T> observer = source.test();
        // Makes at most 500 rounds of 10 ms, about 5 seconds, then returns the observer as it
        // stands; a source that never emits leaves it empty, and the caller's assertion fails.
        for (int i = 0; i < 500 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            // Runs the queued main-looper tasks so that results posted to the main thread are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return observer;
    }

    @Test
    public void secondCallWithinFreshPeriodReadsCacheWithoutRequest() throws Exception {
        WeatherData first = await(repository.getWeather(new LatLng(48.85, 2.35))).values().get(0);
        assertEquals("Station 48.85N 2.35E", first.getName());
        // With the server stopped, any answer to the next call has to come from saved data.
        server.stop();

        // No server and another place: only the cached JSON can answer.
        TestObserver<WeatherData> second = await(repository.getWeather(new LatLng(-33.9, 151.2)));
        second.assertNoErrors();
        // The first place's name comes back for different coordinates, so within the fresh period
        // the cached reply is returned whatever the location.
        assertEquals("Station 48.85N 2.35E", second.values().get(0).getName());
        assertEquals(first.getMain().getTemp(), second.values().get(0).getMain().getTemp());

        // Saved over 30 minutes ago: stale, so requested again.
        PreferenceStore.INSTANCE.getPreferences().edit()
                .putLong(AppSettings.CACHE_WEATHER + "_time", System.currentTimeMillis() - 31 * 60 * 1000L).apply();
        // With the saved time moved 31 minutes back, the cache is stale, so a new server is needed
        // and the reply is expected to be for the new place.
        server = WeatherStandInServer.start(0);
        assertNotEquals("Station 48.85N 2.35E", await(repository.getWeather(new LatLng(-33.9, 151.2))).values().get(0).getName());
    }

    @Test
    public void darkSky403FallsBackToSavedForecast() throws Exception {
        DarkSkyForecast fresh = await(repository.getDarkSkyForecast("40.7,-74.0", "si", "minutely")).values().get(0);
        // One fresh reply has been saved, and from now on the server answers Dark Sky requests
        // with 403.
        server.setDarkSkyForbidden(true);

        TestObserver<DarkSkyForecast> fallback = await(repository.getDarkSkyForecast("40.7,-74.0", "si", "minutely"));
        fallback.assertNoErrors();
        assertEquals(fresh.getCurrently().getTemperature(), fallback.values().get(0).getCurrently().getTemperature());
        // The fallback keeps the saved forecast's full hourly list of 49 entries.
        assertEquals(49, fallback.values().get(0).getHourly().getData().size());
    }

    @Test
    public void darkSky403WithoutSavedDailyIsAnError() throws Exception {
        // No daily forecast was saved in this test, so the 403 reaches the subscriber as an
        // ANError carrying that status.
        server.setDarkSkyForbidden(true);
        TestObserver<DarkSkyDaily> observer = await(repository.getDarkSkyDaily("40.7,-74.0", "si", "currently,hourly"));
        observer.assertNoValues();
        assertEquals(403, ((ANError) observer.errors().get(0)).getErrorCode());
    }

    @Test
    public void failedUvRequestIsAnError() throws Exception {
        // With no server the UV request fails, and no saved value is expected to replace it.
        server.stop();
        assertTrue(await(repository.getUvi(new LatLng(48.85, 2.35))).errors().get(0) instanceof ANError);
    }

    @Test
    public void otherErrorIgnoresSavedDaily() throws Exception {
        DarkSkyDaily fresh = await(repository.getDarkSkyDaily("40.7,-74.0", "us", "currently,hourly")).values().get(0);
        assertEquals(8, fresh.getDaily().getData().size());
        // Stopping the server gives a failure that is not a 403, so the saved daily forecast from
        // the first call is not used.
        server.stop();

        TestObserver<DarkSkyDaily> observer = await(repository.getDarkSkyDaily("40.7,-74.0", "us", "currently,hourly"));
        observer.assertNoValues();
        assertTrue(observer.errors().get(0) instanceof ANError);
    }
}
