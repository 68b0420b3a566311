/*
 * Reads small JSON samples into the data models with a Gson that skips fields lacking @Expose.
 * Each filled field therefore shows both its @Expose and its serialized name at work. It also
 * checks that Sys turns second-based times into Dates and leaves missing ones null.
 */
package com.welvotra.compass.digital.data.model;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvotra.compass.digital.data.model.weather.Rain;
import com.welvotra.compass.digital.data.model.weather.Sys;
import com.welvotra.compass.digital.data.model.weather.UVI;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Only @Expose fields are read here, so each field filled proves both annotations. */
@RunWith(RobolectricTestRunner.class)
public class GsonModelsTest {
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Test
    public void serializedNamesFillTheFields() {
        UVI uvi = gson.fromJson("{\"date\":1600000000,\"date_iso\":\"2020-09-13T12:00:00Z\",\"value\":6.5}", UVI.class);
        assertEquals("2020-09-13T12:00:00Z", uvi.getDateIso());
        assertEquals(6.5, uvi.getValue(), 0);
        // A key missing from the JSON leaves its field null.
        assertNull(uvi.getLat());

        // The JSON key "3h" is not a legal Java name, so it reaches the field only through its
        // serialized name.
        assertEquals(2.5, gson.fromJson("{\"3h\":2.5}", Rain.class).get3h(), 0);

        SunResponse sun = gson.fromJson("{\"status\":\"OK\",\"results\":{\"day_length\":\"12:01:02\"}}", SunResponse.class);
        assertEquals("OK", sun.getStatus());
        // The nested "results" object is read into its own model.
        assertEquals("12:01:02", sun.getResults().getDayLength());

        assertEquals(21.5, gson.fromJson("{\"temperature\":21.5}", Currently.class).getTemperature(), 0);
        assertEquals("rain", gson.fromJson("{\"icon\":\"rain\"}", HourlyData.class).getIcon());
        assertEquals("fog", gson.fromJson("{\"icon\":\"fog\"}", DailyData.class).getIcon());
    }

    @Test
    public void sysTimesAreSecondsAndMissingStaysNull() {
        Sys sys = gson.fromJson("{\"country\":\"NZ\",\"sunrise\":1600000000}", Sys.class);
        // 1600000000 seconds × 1000 gives the millisecond value the Date holds.
        assertEquals(new Date(1600000000000L), sys.getDateSunrise());
        // With no sunset in the JSON, the getter returns null rather than a zero-time Date.
        assertNull(sys.getDateSunset());
    }
}
