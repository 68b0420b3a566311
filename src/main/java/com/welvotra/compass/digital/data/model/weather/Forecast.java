/*
 * Gson model of the forecast response: a list of time steps, each reusing WeatherData's Main and
 * Condition types. Fields are filled only from the JSON, so any key missing from the response
 * leaves its field null.
 */
package com.welvotra.compass.digital.data.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * OpenWeatherMap's 5 day / 3 hour forecast (/data/2.5/forecast), in the same units as
 * WeatherData.
 */
public class Forecast {

    @Expose
    @SerializedName("list")
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    /** One 3-hour step; sys.pod is "d" by day and "n" by night. */
    public static class Item {
        @Expose
        @SerializedName("dt")
        private Long dt;

        @Expose
        @SerializedName("main")
        private WeatherData.Main main;

        @Expose
        @SerializedName("weather")
        private List<WeatherData.Condition> weather;

        @Expose
        @SerializedName("rain")
        private Rain rain;

        @Expose
        @SerializedName("sys")
        private Sys sys;

        public Long getDt() {
            return dt;
        }

        public WeatherData.Main getMain() {
            return main;
        }

        /**
         * The first condition, or null if the list is missing or empty; callers must check for
         * null before getId.
         */
        public WeatherData.Condition getCondition() {
            return weather == null || weather.isEmpty() ? null : weather.get(0);
        }

        public Rain getRain() {
            return rain;
        }

        public Sys getSys() {
            return sys;
        }
    }
}
