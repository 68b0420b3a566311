/*
 * Maps one UV index reading from JSON: the index value, the latitude and longitude it applies to,
 * and its date in two forms. These are a numeric date field and an ISO text field. Every field is
 * a nullable wrapper, so a missing key leaves null rather than zero.
 */
package com.welvotra.compass.digital.data.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UVI {

    /**
     * Integer, not Long, so it holds the JSON number only while it fits in 32 bits.
     */
    @Expose
    @SerializedName("date")
    private Integer date;
    @Expose
    @SerializedName("date_iso")
    private String dateIso;
    @Expose
    @SerializedName("lat")
    private Double lat;
    @Expose
    @SerializedName("lon")
    private Double lon;
    /**
     * Null when the reading is absent, unlike a primitive, which would read as 0.
     */
    @Expose
    @SerializedName("value")
    private Double value;

    public Integer getDate() {
        return date;
    }

    public String getDateIso() {
        return dateIso;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public Double getValue() {
        return value;
    }

    public void setDate(Integer date) {
        this.date = date;
    }

    public void setDateIso(String dateIso) {
        this.dateIso = dateIso;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setValue(Double value) {
        this.value = value;
    }


}
