/*
 * Maps a JSON "sys" block and adds two helpers that turn the sunrise and sunset values into Dates.
 * Those values are whole seconds since the epoch and stay null when absent, and each helper
 * returns null in that case.
 */
package com.welvotra.compass.digital.data.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Sys {

    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("pod")
    private String pod;
    /**
     * Seconds since the epoch, not milliseconds, which is why the Date helpers scale it.
     */
    @Expose
    @SerializedName("sunrise")
    private Long sunrise;
    @Expose
    @SerializedName("sunset")
    private Long sunset;
    @Expose
    @SerializedName("type")
    private Integer type;

    public String getCountry() {
        return country;
    }

    /**
     * Date takes milliseconds, so seconds are multiplied by 1000 in long arithmetic: 1,600,000,000
     * s becomes 1,600,000,000,000 ms.
     */
    public Date getDateSunrise() {
        if (sunrise == null) {
            return null;
        }
        return new Date(sunrise * 1000);
    }

    public Date getDateSunset() {
        if (sunset == null) {
            return null;
        }
        return new Date(sunset * 1000);
    }

    public Integer getId() {
        return id;
    }

    public String getPod() {
        return pod;
    }

    public Long getSunrise() {
        return sunrise;
    }

    public Long getSunset() {
        return sunset;
    }

    public Integer getType() {
        return type;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPod(String pod) {
        this.pod = pod;
    }

    public void setSunrise(Long sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(Long sunset) {
        this.sunset = sunset;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
