/*
 * Holds one JSON object's values in boxed fields, which Gson fills by the keys named in
 * @SerializedName and the rest of the program reads and replaces through getters and setters.
 * Every method only returns or assigns its own field, so there is no shared state and no call
 * order to keep. A key missing from the JSON leaves its field null.
 */
package com.welvotra.compass.digital.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * With no constructor declared, the implicit no-argument one creates instances, and every field
 * starts null.
 */
public class Currently {
    /**
     * Integer, so Gson accepts a whole number such as 12 or 12.0 within int range and throws
     * JsonSyntaxException for a fractional one such as 12.5.
     */
    @Expose
    @SerializedName("time")
    private Integer time;
    @Expose
    @SerializedName("summary")
    private String summary;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("nearestStormDistance")
    private Integer nearestStormDistance;
    /**
     * Double fields take any JSON number, so 3 reads as 3.0.
     */
    @Expose
    @SerializedName("precipIntensity")
    private Double precipIntensity;
    @Expose
    @SerializedName("precipProbability")
    private Double precipProbability;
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
     * The same whole-number rule as time applies to this Integer field, and to
     * nearestStormDistance and uvIndex.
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
    @SerializedName("visibility")
    private Double visibility;
    @Expose
    @SerializedName("ozone")
    private Double ozone;

    /**
     * Getters hand back the stored box, so null comes back for an absent key, and assigning it to
     * a primitive, as in double t = getTemperature(), throws NullPointerException.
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

    public Integer getNearestStormDistance() {
        return nearestStormDistance;
    }

    public Double getOzone() {
        return ozone;
    }

    public Double getPrecipIntensity() {
        return precipIntensity;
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

    public Double getTemperature() {
        return temperature;
    }

    public Integer getTime() {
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

    /**
     * Setters store without checks, so null or any range is kept; when this object is serialized,
     * a null field is left out unless the Gson enables serializeNulls.
     */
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

    public void setNearestStormDistance(Integer nearestStormDistance) {
        this.nearestStormDistance = nearestStormDistance;
    }

    public void setOzone(Double ozone) {
        this.ozone = ozone;
    }

    public void setPrecipIntensity(Double precipIntensity) {
        this.precipIntensity = precipIntensity;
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

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public void setTime(Integer time) {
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
}
