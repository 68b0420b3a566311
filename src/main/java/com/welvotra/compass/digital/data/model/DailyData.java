/*
 * Holds one JSON object's values under the keys named in @SerializedName, filled by Gson and read
 * or replaced through getters and setters that only return or assign their own field. Most numeric
 * values come in pairs, a value such as temperatureHigh with a matching Integer field such as
 * temperatureHighTime. Each member of a pair is set on its own, and no method links the two. Boxed
 * fields stay null when their key is missing, while the primitive sunriseTime and sunsetTime stay
 * 0.
 */
package com.welvotra.compass.digital.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so instances come from the implicit no-argument one, with boxed
 * fields null and the two long fields 0.
 */
public class DailyData {
    /**
     * Long, unlike the Integer *Time fields below, so any whole JSON number within long range
     * fits; a fractional one makes Gson throw JsonSyntaxException.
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
     * Primitive long: a missing key or JSON null leaves 0, so a caller cannot tell an absent time
     * from a time of 0.
     */
    @Expose
    @SerializedName("sunriseTime")
    private long sunriseTime;
    /**
     * Same rule as sunriseTime: 0 when missing.
     */
    @Expose
    @SerializedName("sunsetTime")
    private long sunsetTime;
    /**
     * Double accepts any JSON number, integer or fractional, and is null when absent.
     */
    @Expose
    @SerializedName("moonPhase")
    private Double moonPhase;
    @Expose
    @SerializedName("precipIntensity")
    private Double precipIntensity;
    @Expose
    @SerializedName("precipIntensityMax")
    private Double precipIntensityMax;
    /**
     * Integer, so the JSON value must be a whole number that fits in int, e.g. 5 or 5.0, while 5.5
     * makes Gson throw JsonSyntaxException; every *Time field in this class except time,
     * sunriseTime and sunsetTime is Integer.
     */
    @Expose
    @SerializedName("precipIntensityMaxTime")
    private Integer precipIntensityMaxTime;
    @Expose
    @SerializedName("precipProbability")
    private Double precipProbability;
    /**
     * String fields such as precipType, icon and summary keep the JSON text as given and are null
     * when absent; a JSON number 5 reads as the text "5", while an object or array in their place
     * makes Gson fail with an exception.
     */
    @Expose
    @SerializedName("precipType")
    private String precipType;
    /**
     * Pairs with temperatureHighTime below; either can be null while the other is set.
     */
    @Expose
    @SerializedName("temperatureHigh")
    private Double temperatureHigh;
    @Expose
    @SerializedName("temperatureHighTime")
    private Integer temperatureHighTime;
    @Expose
    @SerializedName("temperatureLow")
    private Double temperatureLow;
    @Expose
    @SerializedName("temperatureLowTime")
    private Integer temperatureLowTime;
    @Expose
    @SerializedName("apparentTemperatureHigh")
    private Double apparentTemperatureHigh;
    @Expose
    @SerializedName("apparentTemperatureHighTime")
    private Integer apparentTemperatureHighTime;
    @Expose
    @SerializedName("apparentTemperatureLow")
    private Double apparentTemperatureLow;
    @Expose
    @SerializedName("apparentTemperatureLowTime")
    private Integer apparentTemperatureLowTime;
    /**
     * dewPoint through ozone below are plain Double or Integer values, and only windGust and
     * uvIndex have a paired *Time field.
     */
    @Expose
    @SerializedName("dewPoint")
    private Double dewPoint;
    @Expose
    @SerializedName("humidity")
    private Double humidity;
    @Expose
    @SerializedName("pressure")
    private Double pressure;
    @Expose
    @SerializedName("windSpeed")
    private Double windSpeed;
    @Expose
    @SerializedName("windGust")
    private Double windGust;
    @Expose
    @SerializedName("windGustTime")
    private Integer windGustTime;
    /**
     * windBearing and uvIndex below are Integer too and follow the same whole-number rule.
     */
    @Expose
    @SerializedName("windBearing")
    private Integer windBearing;
    @Expose
    @SerializedName("cloudCover")
    private Double cloudCover;
    @Expose
    @SerializedName("uvIndex")
    private Integer uvIndex;
    @Expose
    @SerializedName("uvIndexTime")
    private Integer uvIndexTime;
    @Expose
    @SerializedName("visibility")
    private Double visibility;
    @Expose
    @SerializedName("ozone")
    private Double ozone;
    /**
     * temperatureMin/Max and the apparent Min/Max pairs from here on are separate JSON keys from
     * the High/Low ones above; Gson fills each only from its own key.
     */
    @Expose
    @SerializedName("temperatureMin")
    private Double temperatureMin;
    @Expose
    @SerializedName("temperatureMinTime")
    private Integer temperatureMinTime;
    @Expose
    @SerializedName("temperatureMax")
    private Double temperatureMax;
    @Expose
    @SerializedName("temperatureMaxTime")
    private Integer temperatureMaxTime;
    @Expose
    @SerializedName("apparentTemperatureMin")
    private Double apparentTemperatureMin;
    @Expose
    @SerializedName("apparentTemperatureMinTime")
    private Integer apparentTemperatureMinTime;
    @Expose
    @SerializedName("apparentTemperatureMax")
    private Double apparentTemperatureMax;
    @Expose
    @SerializedName("apparentTemperatureMaxTime")
    private Integer apparentTemperatureMaxTime;

    /**
     * Getters return the stored box unchanged; unboxing a null one, as in double d =
     * getTemperatureHigh(), throws NullPointerException.
     */
    public Double getApparentTemperatureHigh() {
        return apparentTemperatureHigh;
    }

    public Integer getApparentTemperatureHighTime() {
        return apparentTemperatureHighTime;
    }

    public Double getApparentTemperatureLow() {
        return apparentTemperatureLow;
    }

    public Integer getApparentTemperatureLowTime() {
        return apparentTemperatureLowTime;
    }

    public Double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public Integer getApparentTemperatureMaxTime() {
        return apparentTemperatureMaxTime;
    }

    public Double getApparentTemperatureMin() {
        return apparentTemperatureMin;
    }

    public Integer getApparentTemperatureMinTime() {
        return apparentTemperatureMinTime;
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

    /**
     * Returns the Double as parsed, with no range applied; null if the key was absent.
     */
    public Double getMoonPhase() {
        return moonPhase;
    }

    public Double getOzone() {
        return ozone;
    }

    public Double getPrecipIntensity() {
        return precipIntensity;
    }

    public Double getPrecipIntensityMax() {
        return precipIntensityMax;
    }

    public Integer getPrecipIntensityMaxTime() {
        return precipIntensityMaxTime;
    }

    public Double getPrecipProbability() {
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

    /**
     * Returns primitive long, so it can never be null; 0 stands for a missing key, a JSON null or
     * a real 0.
     */
    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public Double getTemperatureHigh() {
        return temperatureHigh;
    }

    public Integer getTemperatureHighTime() {
        return temperatureHighTime;
    }

    public Double getTemperatureLow() {
        return temperatureLow;
    }

    public Integer getTemperatureLowTime() {
        return temperatureLowTime;
    }

    public Double getTemperatureMax() {
        return temperatureMax;
    }

    public Integer getTemperatureMaxTime() {
        return temperatureMaxTime;
    }

    public Double getTemperatureMin() {
        return temperatureMin;
    }

    public Integer getTemperatureMinTime() {
        return temperatureMinTime;
    }

    /**
     * Returns Long; compare two results with equals or after unboxing, since == on Long compares
     * references outside the small cached range.
     */
    public Long getTime() {
        return time;
    }

    public Integer getUvIndex() {
        return uvIndex;
    }

    public Integer getUvIndexTime() {
        return uvIndexTime;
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

    public Integer getWindGustTime() {
        return windGustTime;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    /**
     * Setters store the value with no check, so a value can be set without its *Time partner or
     * the reverse.
     */
    public void setApparentTemperatureHigh(Double apparentTemperatureHigh) {
        this.apparentTemperatureHigh = apparentTemperatureHigh;
    }

    public void setApparentTemperatureHighTime(Integer apparentTemperatureHighTime) {
        this.apparentTemperatureHighTime = apparentTemperatureHighTime;
    }

    public void setApparentTemperatureLow(Double apparentTemperatureLow) {
        this.apparentTemperatureLow = apparentTemperatureLow;
    }

    public void setApparentTemperatureLowTime(Integer apparentTemperatureLowTime) {
        this.apparentTemperatureLowTime = apparentTemperatureLowTime;
    }

    public void setApparentTemperatureMax(Double apparentTemperatureMax) {
        this.apparentTemperatureMax = apparentTemperatureMax;
    }

    public void setApparentTemperatureMaxTime(Integer apparentTemperatureMaxTime) {
        this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
    }

    public void setApparentTemperatureMin(Double apparentTemperatureMin) {
        this.apparentTemperatureMin = apparentTemperatureMin;
    }

    public void setApparentTemperatureMinTime(Integer apparentTemperatureMinTime) {
        this.apparentTemperatureMinTime = apparentTemperatureMinTime;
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

    public void setMoonPhase(Double moonPhase) {
        this.moonPhase = moonPhase;
    }

    public void setOzone(Double ozone) {
        this.ozone = ozone;
    }

    public void setPrecipIntensity(Double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public void setPrecipIntensityMax(Double precipIntensityMax) {
        this.precipIntensityMax = precipIntensityMax;
    }

    public void setPrecipIntensityMaxTime(Integer precipIntensityMaxTime) {
        this.precipIntensityMaxTime = precipIntensityMaxTime;
    }

    public void setPrecipProbability(Double precipProbability) {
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

    /**
     * Takes a primitive, so null cannot be passed, and clearing the value means setting 0.
     */
    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public void setTemperatureHigh(Double temperatureHigh) {
        this.temperatureHigh = temperatureHigh;
    }

    public void setTemperatureHighTime(Integer temperatureHighTime) {
        this.temperatureHighTime = temperatureHighTime;
    }

    public void setTemperatureLow(Double temperatureLow) {
        this.temperatureLow = temperatureLow;
    }

    public void setTemperatureLowTime(Integer temperatureLowTime) {
        this.temperatureLowTime = temperatureLowTime;
    }

    public void setTemperatureMax(Double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public void setTemperatureMaxTime(Integer temperatureMaxTime) {
        this.temperatureMaxTime = temperatureMaxTime;
    }

    public void setTemperatureMin(Double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public void setTemperatureMinTime(Integer temperatureMinTime) {
        this.temperatureMinTime = temperatureMinTime;
    }

    /**
     * Takes a boxed Long, so unlike setSunriseTime it accepts null, which Gson then omits on
     * serialization unless serializeNulls is on.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    public void setUvIndex(Integer uvIndex) {
        this.uvIndex = uvIndex;
    }

    public void setUvIndexTime(Integer uvIndexTime) {
        this.uvIndexTime = uvIndexTime;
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

    /**
     * Like the other setters, stores the value as given; Gson writes it back under windGustTime
     * when the object is serialized.
     */
    public void setWindGustTime(Integer windGustTime) {
        this.windGustTime = windGustTime;
    }

    public void setWindSpeed(Double windSpeed) {
        this.windSpeed = windSpeed;
    }
}
