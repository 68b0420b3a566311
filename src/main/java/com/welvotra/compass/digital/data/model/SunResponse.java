/*
 * Holds one sun-times response as Gson maps it from JSON: a top-level status string plus a nested
 * results object that keeps each solar event as the raw text the JSON carried. No field is parsed
 * into a time or number here, so callers read the strings as they came and must format or parse
 * them themselves. @Expose takes effect only when Gson is built with
 * excludeFieldsWithoutExposeAnnotation; then only these annotated fields are read or written.
 */
package com.welvotra.compass.digital.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SunResponse {

    /**
     * Stays null when the JSON has no "results" key, so callers must check it before reading any
     * time.
     */
    @Expose
    @SerializedName("results")
    private Results results;
    /**
     * Status text exactly as sent; nothing in the class compares it against known values.
     */
    @Expose
    @SerializedName("status")
    private String status;

    public Results getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    public void setResults(Results results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Non-static inner class, so each instance belongs to an outer SunResponse, and Gson fills it
     * while reading the "results" object.
     */
    public class Results {

        /**
         * Each begin/end pair below is kept as the raw JSON string, with no time zone or format
         * applied here.
         */
        @Expose
        @SerializedName("astronomical_twilight_begin")
        private String astronomicalTwilightBegin;
        @Expose
        @SerializedName("astronomical_twilight_end")
        private String astronomicalTwilightEnd;
        @Expose
        @SerializedName("civil_twilight_begin")
        private String civilTwilightBegin;
        @Expose
        @SerializedName("civil_twilight_end")
        private String civilTwilightEnd;
        /**
         * Day length stays text, so any sum or comparison needs parsing by the caller first.
         */
        @Expose
        @SerializedName("day_length")
        private String dayLength;
        @Expose
        @SerializedName("nautical_twilight_begin")
        private String nauticalTwilightBegin;
        @Expose
        @SerializedName("nautical_twilight_end")
        private String nauticalTwilightEnd;
        @Expose
        @SerializedName("solar_noon")
        private String solarNoon;
        @Expose
        @SerializedName("sunrise")
        private String sunrise;
        @Expose
        @SerializedName("sunset")
        private String sunset;

        public String getAstronomicalTwilightBegin() {
            return astronomicalTwilightBegin;
        }

        public String getAstronomicalTwilightEnd() {
            return astronomicalTwilightEnd;
        }

        public String getCivilTwilightBegin() {
            return civilTwilightBegin;
        }

        public String getCivilTwilightEnd() {
            return civilTwilightEnd;
        }

        public String getDayLength() {
            return dayLength;
        }

        public String getNauticalTwilightBegin() {
            return nauticalTwilightBegin;
        }

        public String getNauticalTwilightEnd() {
            return nauticalTwilightEnd;
        }

        public String getSolarNoon() {
            return solarNoon;
        }

        public String getSunrise() {
            return sunrise;
        }

        public String getSunset() {
            return sunset;
        }

        public void setAstronomicalTwilightBegin(String astronomicalTwilightBegin) {
            this.astronomicalTwilightBegin = astronomicalTwilightBegin;
        }

        public void setAstronomicalTwilightEnd(String astronomicalTwilightEnd) {
            this.astronomicalTwilightEnd = astronomicalTwilightEnd;
        }

        public void setCivilTwilightBegin(String civilTwilightBegin) {
            this.civilTwilightBegin = civilTwilightBegin;
        }

        public void setCivilTwilightEnd(String civilTwilightEnd) {
            this.civilTwilightEnd = civilTwilightEnd;
        }

        public void setDayLength(String dayLength) {
            this.dayLength = dayLength;
        }

        public void setNauticalTwilightBegin(String nauticalTwilightBegin) {
            this.nauticalTwilightBegin = nauticalTwilightBegin;
        }

        public void setNauticalTwilightEnd(String nauticalTwilightEnd) {
            this.nauticalTwilightEnd = nauticalTwilightEnd;
        }

        public void setSolarNoon(String solarNoon) {
            this.solarNoon = solarNoon;
        }

        public void setSunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public void setSunset(String sunset) {
            this.sunset = sunset;
        }
    }
}
