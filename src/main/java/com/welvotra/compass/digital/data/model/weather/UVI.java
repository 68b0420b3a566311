package com.welvotra.compass.digital.data.model.weather;

import g8.a_2;
import g8.c_2;

/**
 * All fields are boxed, so a value absent from the payload stays null. Callers must check before
 * unboxing. dateIso is kept as text and never parsed here.
 */
public class UVI {

    @a_2
    @c_2("date")
    private Integer date;
    @a_2
    @c_2("date_iso")
    private String dateIso;
    @a_2
    @c_2("lat")
    private Double lat;
    @a_2
    @c_2("lon")
    private Double lon;
    @a_2
    @c_2("value")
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
