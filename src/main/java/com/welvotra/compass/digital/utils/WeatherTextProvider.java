/*
 * Turns a numeric weather condition code into a localized description string. The hundreds group,
 * found by integer division, picks a branch, and a nested switch or if chain inside each branch
 * maps single codes to string resources, with a fallback string for codes the branch does not
 * list. Only codes 800 to 802 look at isDay; the stored context resolves the chosen resource in
 * the current locale.
 */
package com.welvotra.compass.digital.utils;

import android.content.Context;

import com.welvotra.compass.digital.R;

public class WeatherTextProvider {

    /**
     * Held for the lifetime of the provider and used only to look up strings.
     */
    private Context context;

    public WeatherTextProvider(Context context) {
        this.context = context;
    }

    public String getWeatherDescription(int code, boolean isDay) {
        int resId;
        // Integer division puts 200 to 299 in group 2 and so on; codes below 200, in the 400s or
        // from 1000 up, including every negative code, reach the default and return an empty
        // string.
        switch (code / 100) {
            case 2:
                switch (code) {
                    // 210, 211, 212 and 221 read as lightning; every other 2xx code, such as 200
                    // or 232, reads as thunderstorm.
                    case 210:
                        resId = R.string.weather_lightning;
                        break;
                    case 211:
                        resId = R.string.weather_lightning;
                        break;
                    case 212:
                        resId = R.string.weather_lightning;
                        break;
                    case 221:
                        resId = R.string.weather_lightning;
                        break;
                    default:
                        resId = R.string.weather_thunderstorm;
                }
                break;
            case 3:
                switch (code) {
                    // 310 is a rain mix, 311, 312 and 314 are rain and 313 is showers; the default
                    // below sends 302 to rain and every other 3xx code, such as 300 or 321, to
                    // sprinkle.
                    case 310:
                        resId = R.string.weather_rain_mix;
                        break;
                    case 311:
                        resId = R.string.weather_rain;
                        break;
                    case 312:
                        resId = R.string.weather_rain;
                        break;
                    case 313:
                        resId = R.string.weather_showers;
                        break;
                    case 314:
                        resId = R.string.weather_rain;
                        break;
                    default:
                        if (code != 302) {
                            resId = R.string.weather_sprinkle;
                        } else {
                            resId = R.string.weather_rain;
                        }
                }
                break;
            case 5:
                // 500 is a sprinkle, 511 a rain mix, 531 storm showers and 520 to 522 showers;
                // other 5xx codes such as 501 or 504 fall to plain rain.
                if (code == 500) {
                    resId = R.string.weather_sprinkle;
                } else if (code == 511) {
                    resId = R.string.weather_rain_mix;
                } else if (code == 531) {
                    resId = R.string.weather_storm_showers;
                } else if (code == 520 || code == 521 || code == 522) {
                    resId = R.string.weather_showers;
                } else {
                    resId = R.string.weather_rain;
                }
                break;
            case 6:
                switch (code) {
                    // 611 is sleet; 612, 613, 615, 616 and 620 are a rain mix; every other 6xx
                    // code, for example 600 or 622, is snow.
                    case 611:
                        resId = R.string.weather_sleet;
                        break;
                    case 612:
                        resId = R.string.weather_rain_mix;
                        break;
                    case 613:
                        resId = R.string.weather_rain_mix;
                        break;
                    default:
                        if (code == 615 || code == 616 || code == 620) {
                            resId = R.string.weather_rain_mix;
                        } else {
                            resId = R.string.weather_snow;
                        }

                }
                break;
            case 7:
                switch (code) {
                    // Unlisted 7xx codes, such as 701, fall to fog, the same text as 741.
                    case 711:
                        resId = R.string.weather_smoke;
                        break;
                    case 721:
                        resId = R.string.weather_day_haze;
                        break;
                    case 731:
                        resId = R.string.weather_dust;
                        break;
                    case 741:
                        resId = R.string.weather_fog;
                        break;
                    case 751:
                        resId = R.string.weather_sandstorm;
                        break;
                    case 761:
                        resId = R.string.weather_dust;
                        break;
                    case 762:
                        resId = R.string.weather_dust;
                        break;
                    case 771:
                        resId = R.string.weather_cloudy_gusts;
                        break;
                    case 781:
                        resId = R.string.weather_tornado;
                        break;
                    default:
                        resId = R.string.weather_fog;
                }
                break;
            case 8:
                switch (code) {
                    // 800 to 802 pick day or night text; 803, 804 and any other 8xx code read as
                    // cloudy regardless of isDay.
                    case 800:
                        if (isDay) {
                            resId = R.string.weather_day_sunny;
                        } else {
                            resId = R.string.weather_night_clear;
                        }
                        break;
                    case 801:
                        if (isDay) {
                            resId = R.string.weather_day_cloudy;
                        } else {
                            resId = R.string.weather_night_alt_cloudy;
                        }
                        break;
                    case 802:
                        if (isDay) {
                            resId = R.string.weather_day_cloudy;
                        } else {
                            resId = R.string.weather_night_alt_cloudy;
                        }
                        break;
                    default:
                          resId = R.string.weather_cloudy;
                }
                break;
            case 9:
                switch (code) {
                    // 900 to 906 each have their own text; any other 9xx code, such as 957, reads
                    // as strong wind.
                    case 900:
                        resId = R.string.weather_tornado;
                        break;
                    case 901:
                        resId = R.string.weather_storm_showers;
                        break;
                    case 902:
                        resId = R.string.weather_hurricane;
                        break;
                    case 903:
                        resId = R.string.weather_snowflake_cold;
                        break;
                    case 904:
                        resId = R.string.weather_hot;
                        break;
                    case 905:
                        resId = R.string.weather_windy;
                        break;
                    case 906:
                        resId = R.string.weather_hail;
                        break;
                    default:
                           resId = R.string.weather_strong_wind;
                }
                break;
            default: {
                return "";
            }
        }
        // Every branch that breaks out of the outer switch has set resId, so the lookup always has
        // a resource to resolve.
        return context.getString(resId);
    }
}
