/*
 * Gson model of the current-weather response. Every field is a boxed type or an object, so a key
 * absent from the JSON reads as null rather than 0, and callers must check each level (data, main,
 * value) for null.
 */
package com.welvotra.compass.digital.data.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * OpenWeatherMap's current weather (/data/2.5/weather): temperatures in Kelvin, wind in m/s,
 * pressure in hPa, visibility in metres, times in Unix seconds.
 */
public class WeatherData {

    /**
     * The location name as given in the response.
     */
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("dt")
    private Long dt;

    @Expose
    @SerializedName("weather")
    private List<Condition> weather;

    @Expose
    @SerializedName("main")
    private Main main;

    @Expose
    @SerializedName("wind")
    private Wind wind;

    /**
     * Boxed, so a missing visibility is null and not 0 metres.
     */
    @Expose
    @SerializedName("visibility")
    private Integer visibility;

    @Expose
    @SerializedName("sys")
    private Sys sys;

    public String getName() {
        return name;
    }

    public Long getDt() {
        return dt;
    }

    /** The first condition of the list, or null when the list is missing or empty. */
    public Condition getCondition() {
        return weather == null || weather.isEmpty() ? null : weather.get(0);
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Integer getVisibility() {
        return visibility;
    }

    public Sys getSys() {
        return sys;
    }

    /** One entry of "weather": the condition code (2xx thunderstorm ... 8xx clouds). */
    public static class Condition {
        /**
         * The group is id / 100 in integer division; for example, 803 gives 8, the clouds group.
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        public Integer getId() {
            return id;
        }
    }

    /**
     * temp is in Kelvin; for example, 293.15 becomes 20 °C after subtracting 273.15.
     */
    public static class Main {
        @Expose
        @SerializedName("temp")
        private Double temp;

        /**
         * Relative humidity as a percentage.
         */
        @Expose
        @SerializedName("humidity")
        private Integer humidity;

        @Expose
        @SerializedName("pressure")
        private Double pressure;

        public Double getTemp() {
            return temp;
        }

        public Integer getHumidity() {
            return humidity;
        }

        public Double getPressure() {
            return pressure;
        }
    }

    /**
     * Wind speed, and the wind direction in meteorological degrees.
     */
    public static class Wind {
        @Expose
        @SerializedName("speed")
        private Double speed;

        @Expose
        @SerializedName("deg")
        private Double deg;

        public Double getSpeed() {
            return speed;
        }

        public Double getDeg() {
            return deg;
        }
    }
}
