/*
 * Wraps weather lookups from two HTTP services as RxJava Observables. The public getters for
 * forecast, current weather and UV index first read a cached JSON string from AppSettings; when it
 * is empty or an AppHelper check asks for a refresh, they return an Observable that sends a
 * request on subscribe, otherwise one that parses the cached text. Each network callback stores
 * the raw response back through AppSettings, parses it with the shared Gson instance and pushes
 * the result into the emitter. The two Dark Sky getters always go to the network and use the
 * stored response only when the server answers 403.
 */
package weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.android.gms.maps.model.LatLng;
import com.welvotra.compass.digital.data.model.weather.Forecast;
import com.welvotra.compass.digital.data.model.weather.UVI;
import com.welvotra.compass.digital.data.model.weather.WeatherData;
import com.welvotra.compass.digital.utils.AppHelper;
import com.welvotra.compass.digital.utils.LanguageHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import callback.ResponseListener;

import request.RequestFactory;
import request.RequestBuilder;

import settings.AppSettings;

import darksky.DarkSkyForecast;
import darksky.DarkSkyDaily;

import json.GsonHolder;

public class WeatherRepository {

    /**
     * Sent as the appid query parameter on every OpenWeatherMap request built here.
     */
    private static String apiKey = "YOUR_OPENWEATHERMAP_APP_ID";

    /**
     * Marked volatile so a thread that sees a non-null reference also sees a fully constructed
     * repository.
     */
    private static volatile WeatherRepository instance;

    /**
     * The Context argument is not used; the repository keeps no reference to it.
     */
    public static WeatherRepository getInstance(Context ctx) {
        if (instance == null) {
            synchronized (WeatherRepository.class) {
                instance = new WeatherRepository();
            }
        }
        return instance;
    }

    /**
     * Builds a GET with language, latitude, longitude, JSON mode and app id as query parameters,
     * for example latitude 51.5 becomes lat=51.5 through String.valueOf. The request runs
     * asynchronously and the emitter is finished from the listener, not from this method.
     */
    private void fetchOpenWeatherForecast(LatLng locationString, ObservableEmitter emitter) {
        RequestBuilder.RequestBuilderChain rb = RequestFactory
                .get("https://api.openweathermap.org/data/2.5/forecast?")
                .addQueryParameter("lang", LanguageHelper.getLanguage())
                .addQueryParameter("lat", String.valueOf(locationString.latitude))
                .addQueryParameter("lon", String.valueOf(locationString.longitude))
                .addQueryParameter("mode", "json")
                .addQueryParameter("appid", apiKey);
        rb.setTag("AppApiHelper")
                .setPriority(Priority.HIGH)
                .build().getAsString(new ResponseListener() {

            // Network or HTTP failures reach the subscriber as onError with the ANError unchanged;
            // nothing is read from the cache on this path.
            @Override
            public void onError(ANError error) {
                emitter.onError(error);
                emitter.onComplete();
            }

            @Override
            public void onResponse(String response) {
                Log.d("getForecast", response);
                // The raw text is stored before parsing, so it is kept even if Gson then fails on
                // it.
                AppSettings.saveForecastJson(response);
                Forecast fc = GsonHolder.get().fromJson(response, Forecast.class);
                emitter.onNext(fc);
                emitter.onComplete();
            }
        });
    }

    /**
     * Used when the cache is fresh enough; it emits exactly one parsed Forecast and completes
     * without touching the network.
     */
    private static void parseForecast(String response, ObservableEmitter emitter) {
        Forecast fc = GsonHolder.get().fromJson(response, Forecast.class);
        emitter.onNext(fc);
        emitter.onComplete();
    }

    /**
     * Same single-item emit-then-complete pattern as parseForecast, but for the cached UV index
     * JSON.
     */
    private static void parseUvi(String response, ObservableEmitter emitter) {
        UVI fc = GsonHolder.get().fromJson(response, UVI.class);
        emitter.onNext(fc);
        emitter.onComplete();
    }

    /**
     * The caller's latLng string is substituted unchanged into the {locationString} path segment,
     * and unit and exclude go into the units and exclude query parameters.
     */
    private void fetchDarkSkyForecast(String latLng, String unit, String exclude, ObservableEmitter emitter) {
        RequestBuilder.RequestBuilderChain rb = RequestFactory
                .get("https://api.darksky.net/forecast/{key}/{locationString}")
                .addPathParameter("key", "YOUR_DARKSKY_API_KEY")
                .addPathParameter("locationString", latLng)
                .addQueryParameter("units", unit)
                .addQueryParameter("exclude", exclude);
        rb.setPriority(Priority.HIGH).build().getAsString(new ResponseListener() {

            @Override
            public void onError(ANError error) {
                // The cache is read on every error, even when the code is not 403 and the value
                // ends up unused.
                String cacheStr = AppSettings.getCachedDarkSkyForecast();
                // On 403, fall back to the cached response if there is one
                if (error.getErrorCode() == 403 && !TextUtils.isEmpty(cacheStr)) {
                    DarkSkyForecast fc = GsonHolder.get().fromJson(cacheStr, DarkSkyForecast.class);
                    emitter.onNext(fc);
                } else {
                    emitter.onError(error);
                }
                emitter.onComplete();
            }

            @Override
            public void onResponse(String response) {
                // Each successful reply overwrites the stored copy, which is what the 403 fallback
                // in onError later parses.
                AppSettings.saveDarkSkyForecast(response);
                DarkSkyForecast fc = GsonHolder.get().fromJson(response, DarkSkyForecast.class);
                emitter.onNext(fc);
                emitter.onComplete();
            }
        });
    }

    /**
     * Same request shape as fetchOpenWeatherForecast but against the current-weather endpoint,
     * emitting a WeatherData.
     */
    private void fetchOpenWeatherCurrent(LatLng locationString, ObservableEmitter emitter) {
        RequestBuilder.RequestBuilderChain rb = RequestFactory
                .get("https://api.openweathermap.org/data/2.5/weather?")
                .addQueryParameter("lang", LanguageHelper.getLanguage())
                .addQueryParameter("lat", String.valueOf(locationString.latitude))
                .addQueryParameter("lon", String.valueOf(locationString.longitude))
                .addQueryParameter("mode", "json")
                .addQueryParameter("appid", apiKey);
        rb.setTag("AppApiHelper")
                .setPriority(Priority.HIGH)
                .build().getAsString(new ResponseListener() {

            @Override
            public void onError(ANError error) {
                emitter.onError(error);
                emitter.onComplete();
            }

            @Override
            public void onResponse(String response) {
                AppSettings.saveWeatherJson(response);

                WeatherData fc = GsonHolder.get().fromJson(response, WeatherData.class);
                emitter.onNext(fc);
                emitter.onComplete();
            }
        });
    }

    /**
     * Parses cached current-weather JSON and emits it as a single item followed by completion.
     */
    private static void parseWeather(String response, ObservableEmitter emitter) {
        WeatherData fc = GsonHolder.get().fromJson(response, WeatherData.class);
        emitter.onNext(fc);
        emitter.onComplete();
    }

    /**
     * Mirrors fetchDarkSkyForecast, but stores its reply as the daily cache and parses into
     * DarkSkyDaily.
     */
    private void fetchDarkSkyDaily(String latLng, String unit, String exclude, ObservableEmitter emitter) {
        RequestBuilder.RequestBuilderChain rb = RequestFactory
                .get("https://api.darksky.net/forecast/{key}/{locationString}")
                .addPathParameter("key", "YOUR_DARKSKY_API_KEY")
                .addPathParameter("locationString", latLng)
                .addQueryParameter("units", unit)
                .addQueryParameter("exclude", exclude);
        rb.setPriority(Priority.HIGH).build().getAsString(new ResponseListener() {

            @Override
            public void onError(ANError error) {
                // With a 403 and a stored body the subscriber gets the cached DarkSkyDaily and
                // completes normally; with a 403 and no stored body, or any other code such as
                // 500, it gets onError.
                String cacheStr = AppSettings.getCachedDarkSkyDaily();
                // On 403, fall back to the cached response if there is one
                if (error.getErrorCode() == 403 && !TextUtils.isEmpty(cacheStr)) {
                    DarkSkyDaily fc = GsonHolder.get().fromJson(cacheStr, DarkSkyDaily.class);
                    emitter.onNext(fc);
                } else {
                    emitter.onError(error);
                }
                emitter.onComplete();
            }

            @Override
            public void onResponse(String response) {
                AppSettings.saveDarkSkyDaily(response);
                DarkSkyDaily fc = GsonHolder.get().fromJson(response, DarkSkyDaily.class);
                emitter.onNext(fc);
                emitter.onComplete();
            }
        });
    }



    // *** FORECAST ***
    public Observable<Forecast> getForecast(LatLng latLng) {
        // The cache is read when getForecast is called, not when the Observable is subscribed, so
        // the choice between network and cache is fixed at that moment.
        String cacheStr = AppSettings.getCachedForecast();
        // Either condition forces a network fetch: an empty cache or a refresh decision from
        // AppHelper.
        if (TextUtils.isEmpty(cacheStr) || AppHelper.shouldRefreshForecast()){

            // Observable.create is cold, so every subscription to the returned Observable sends a
            // new request.
            return Observable.create(new ObservableOnSubscribe<Forecast>() {

                @Override
                public void subscribe(ObservableEmitter<Forecast> emitter) {
                    fetchOpenWeatherForecast(latLng, emitter);

                }
            });


        } else {
            // The lambda captures the cacheStr read above; later subscriptions keep parsing that
            // same string even if the stored value changes.
            return Observable.create(new ObservableOnSubscribe<Forecast>() {

                @Override
                public void subscribe(ObservableEmitter<Forecast> emitter) {
                    parseForecast(cacheStr, emitter);
                }
            });

        }
    }

    // *** UV INDEX ***
    public Observable<UVI> getUvi(LatLng latLng ) {
        // Follows the same cache-or-network choice as getForecast, with the request built inline
        // instead of in a helper.
        String cacheStr = AppSettings.getCachedUvi();
        if (TextUtils.isEmpty(cacheStr) || AppHelper.shouldRefreshUvi()) {

            return Observable.create(new ObservableOnSubscribe<UVI>() {

                @Override
                public void subscribe( ObservableEmitter<UVI> emitter) {
                    RequestBuilder.RequestBuilderChain rb = RequestFactory
                            .get("https://api.openweathermap.org/data/2.5/uvi?")
                            .addQueryParameter("lang", LanguageHelper.getLanguage())
                            .addQueryParameter("lat", String.valueOf(latLng.latitude))
                            .addQueryParameter("lon", String.valueOf(latLng.longitude))
                            .addQueryParameter("mode", "json")
                            .addQueryParameter("appid", apiKey);
                    rb.setTag("AppApiHelper")
                            .setPriority(Priority.HIGH)
                            .build().getAsString(new ResponseListener() {

                        @Override
                        public void onError(ANError error) {
                            // Unlike the other listeners, this error path calls only onError,
                            // which already ends the stream for the subscriber.
                            emitter.onError(error);
                        }

                        @Override
                        public void onResponse(String response) {
                            // Stores the reply so the next getUvi call can take the cached branch
                            // when no refresh is due.
                            AppSettings.saveUviJson(response);

                            UVI fc = GsonHolder.get().fromJson(response, UVI.class);
                            emitter.onNext(fc);
                            emitter.onComplete();
                        }
                    });


                }
            });

        } else {
            // Cached path: the stored UV index text is parsed when the Observable is subscribed.
            return Observable.create(new ObservableOnSubscribe<UVI>() {

                @Override
                public void subscribe(ObservableEmitter<UVI> emitter) {
                    parseUvi(cacheStr, emitter);
                }
            });

        }
    }

    // *** DARKSKY FORECAST ***
    public Observable<DarkSkyForecast> getDarkSkyForecast(String latLng, String unit, String exclude) {
        // No cache check happens here, so each subscription sends a new Dark Sky forecast request.
        return Observable.create(new ObservableOnSubscribe<DarkSkyForecast>() {

            @Override
            public void subscribe( ObservableEmitter<DarkSkyForecast> emitter) {
                fetchDarkSkyForecast(latLng, unit, exclude, emitter);

            }
        });
    }

    // *** CURRENT WEATHER ***
    public Observable<WeatherData> getWeather(LatLng locationString) {
        // Current weather uses its own cache entry and its own refresh check, independent of the
        // forecast ones.
        String cacheStr = AppSettings.getCachedWeather();
        if (TextUtils.isEmpty(cacheStr) || AppHelper.shouldRefreshWeather()) {

            return Observable.create(new ObservableOnSubscribe<WeatherData>() {

                @Override
                public void subscribe(ObservableEmitter<WeatherData> emitter) {
                    fetchOpenWeatherCurrent(locationString, emitter);
                }
            });


        } else {

            return Observable.create(new ObservableOnSubscribe<WeatherData>() {

                @Override
                public void subscribe(ObservableEmitter<WeatherData> emitter) {
                    parseWeather(cacheStr, emitter);
                }
            });

        }
    }

    // *** DARKSKY DAILY ***
    public Observable<DarkSkyDaily> getDarkSkyDaily(String latLng, String unit, String exclude) {
        // Like getDarkSkyForecast, the request is made on every subscribe, and stored data is used
        // only in the 403 case.
        return Observable.create(new ObservableOnSubscribe<DarkSkyDaily>() {

            @Override
            public void subscribe( ObservableEmitter<DarkSkyDaily> emitter) {

                fetchDarkSkyDaily(latLng, unit, exclude, emitter);
            }
        });
    }




}
