/*
 * Checks how WeatherTextProvider turns a numeric weather condition code and a day flag into
 * English text using the Robolectric application's resources.
 */
package com.welvotra.compass.digital.utils;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherTextProviderTest {
    private final WeatherTextProvider provider =
            new WeatherTextProvider(RuntimeEnvironment.getApplication());

    @Test
    public void codeFamilyAndExactCodePickTheText() {
        // 531 and 211 get texts of their own within their hundreds family, so an exact code is
        // matched before its family's general text.
        assertEquals("Storm showers", provider.getWeatherDescription(531, true));
        assertEquals("Lightning", provider.getWeatherDescription(211, true));
        assertEquals("Cloudy", provider.getWeatherDescription(804, false));
    }

    @Test
    public void dayOrNightOnlyForClearAndFewClouds() {
        // The day flag changes the text for 800 and 802, while 804 gives plain Cloudy even with
        // the flag false.
        assertEquals("Sunny", provider.getWeatherDescription(800, true));
        assertEquals("Clear night", provider.getWeatherDescription(800, false));
        assertEquals("Partly cloudy night", provider.getWeatherDescription(802, false));
    }

    @Test
    public void unknownFamiliesGiveEmptyText() {
        // Codes outside the known families, negatives included, give empty text.
        assertEquals("", provider.getWeatherDescription(1000, true));
        assertEquals("", provider.getWeatherDescription(-250, true));
    }
}
