package com.welvotra.compass.digital.data.model.weather;

import g8.a_2;
import g8.c_2;

/**
 * The field is named _3h because a Java identifier cannot start with a digit.
 */
public class Rain {

    @a_2
    @c_2("3h")
    private Double _3h;

    public Double get3h() {
        return _3h;
    }

    public void set3h(Double _3h) {
        this._3h = _3h;
    }

}
