/*
 * Maps a JSON "rain" object whose only read key is "3h" into a nullable Double.
 */
package com.welvotra.compass.digital.data.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rain {

    @Expose
    @SerializedName("3h")
    private Double _3h;

    public Double get3h() {
        return _3h;
    }

    public void set3h(Double _3h) {
        this._3h = _3h;
    }

}
