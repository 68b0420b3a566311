/*
 * Holds one JSON object's values under the keys named in @SerializedName, filled by Gson and read
 * or replaced through getters and setters that only return or assign their field. Most values are
 * boxed and stay null when their key is missing, but precipIntensity and precipProbability are
 * primitive double and stay 0.0.
 */
package com.welvotra.compass.digital.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HourlyData {
    /**
     * Long, so the JSON value must be a whole number within long range; a fractional one makes
     * Gson throw JsonSyntaxException.
     */
    @Expose
    @SerializedName("time")
    private Long time;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("summary")
    private String summary;
    /**
     * Primitive double: a missing key or JSON null leaves 0.0, indistinguishable from a real 0.0
     * in the data.
     */
    @Expose
    @SerializedName("precipIntensity")
    private double precipIntensity;
    @Expose
    @SerializedName("precipProbability")
    private double precipProbability;
    @Expose
    @SerializedName("precipType")
    private String precipType;
    @Expose
    @SerializedName("temperature")
    private Double temperature;
    @Expose
    @SerializedName("apparentTemperature")
    private Double apparentTemperature;
    @Expose
    @SerializedName("dewPoint")
    private Double dewPoint;
    @Expose
    @SerializedName("humidity")
    private Double humidity;

    /**
     * Boxed getters return null for an absent key, and unboxing that null throws
     * NullPointerException.
     */
    public Double getApparentTemperature() {
        return apparentTemperature;
    }

    public Double getCloudCover() {
        return cloudCover;
    }

    public Double getDewPoint() {
        return dewPoint;
    }

    public Double getHumidity() {
        return humidity;
    }

    public String getIcon() {
        return icon;
    }

    public Double getOzone() {
        return ozone;
    }

    /**
     * Returns primitive double, so callers never see null here; 0.0 also covers a missing value.
     */
    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }

    public Double getPressure() {
        return pressure;
    }

    public String getSummary() {
        return summary;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Long getTime() {
        return time;
    }

    public Integer getUvIndex() {
        return uvIndex;
    }

    public Double getVisibility() {
        return visibility;
    }

    public Integer getWindBearing() {
        return windBearing;
    }

    public Double getWindGust() {
        return windGust;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public void setApparentTemperature(Double apparentTemperature) {
        this.apparentTemperature = apparentTemperature;
    }

    public void setCloudCover(Double cloudCover) {
        this.cloudCover = cloudCover;
    }

    public void setDewPoint(Double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public void setHumidity(Double humidity) {
        this.humidity = humidity;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOzone(Double ozone) {
        this.ozone = ozone;
    }

    /**
     * Takes a primitive, so null cannot be stored; resetting means setting 0.0.
     */
    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public void setPressure(Double pressure) {
        this.pressure = pressure;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    /**
     * Accepts null, which Gson omits from output unless serializeNulls is on.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    public void setUvIndex(Integer uvIndex) {
        this.uvIndex = uvIndex;
    }

    public void setVisibility(Double visibility) {
        this.visibility = visibility;
    }

    public void setWindBearing(Integer windBearing) {
        this.windBearing = windBearing;
    }

    public void setWindGust(Double windGust) {
        this.windGust = windGust;
    }

    public void setWindSpeed(Double windSpeed) {
        this.windSpeed = windSpeed;
    }

    /**
     * cloudCover through ozone are declared after the methods that use them, which Java allows;
     * Gson finds fields by reflection, so their position does not change parsing.
     */
    @Expose
    @SerializedName("cloudCover")
    private Double cloudCover;
    @Expose
    @SerializedName("pressure")
    private Double pressure;
    @Expose
    @SerializedName("windSpeed")
    private Double windSpeed;
    @Expose
    @SerializedName("windGust")
    private Double windGust;
    /**
     * windBearing and uvIndex are Integer, so their JSON values must be whole numbers within int
     * range, e.g. 270 or 270.0 but not 270.5.
     */
    @Expose
    @SerializedName("windBearing")
    private Integer windBearing;
    @Expose
    @SerializedName("uvIndex")
    private Integer uvIndex;
    @Expose
    @SerializedName("visibility")
    private Double visibility;
    @Expose
    @SerializedName("ozone")
    private Double ozone;

}
