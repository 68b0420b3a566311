/*
 * A plain holder of independent LiveData fields. Each starts with no value, and an observer gets
 * the latest value when it subscribes, so a page created later still sees what was posted.
 */
package com.welvotra.compass.digital;

import android.location.Location;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * What MainActivity learns of the location, shared with its pages.
 */
public class LocationViewModel extends ViewModel {
    /** Longitude and latitude as GeoFormatter's two lines. */
    public final MutableLiveData<String> lonLatText = new MutableLiveData<>();
    /**
     * The fields are final, so observers attach once and only the values change.
     */
    public final MutableLiveData<Location> locationData = new MutableLiveData<>();
    public final MutableLiveData<String> addressText = new MutableLiveData<>();
    /** Set once the location permission and the compass sensors are there. */
    public final MutableLiveData<Boolean> locationReady = new MutableLiveData<>();
    /** Posted by Settings when a unit that the weather page shows changes. */
    public final MutableLiveData<Boolean> settingsChanged = new MutableLiveData<>();
}
