/*
 * Checks the area-measuring map screen under Robolectric. The activity is opened with a starting
 * location and handed a fake map by hand. Polygon corners are then tapped through onMapClick, and
 * the tv_area label is read back as a number in km², m² or ha. The unit comes from AppSettings and
 * is seen in the label after the clear button is pressed and the corners are tapped again.
 */
package com.welvotra.compass.digital.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.welvotra.compass.digital.FakeMaps;
import com.welvotra.compass.digital.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AreaMapsActivityTest {

    private AreaMapsActivity open() {
        Location here = new Location("gps");
        here.setLatitude(48.0);
        here.setLongitude(2.0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaMapsActivity.class)
                .putExtra(AreaMapsActivity.EXTRA_LOCATION, here);
        AreaMapsActivity activity = Robolectric.buildActivity(AreaMapsActivity.class, intent).setup().get();
        // The map callback is fed by hand with a fake map centred on the same point as the
        // intent's location.
        activity.onMapReady(FakeMaps.map(48.0, 2.0));
        return activity;
    }

    /** Taps the corners of a square of about 100 m by 100 m. */
    private static void tapSquare(AreaMapsActivity activity, int corners) {
        LatLng a = new LatLng(48.0, 2.0);
        // In computeOffset, heading 90 is east and 0 is north, so the corners run a, east,
        // north-east, north. Sides of 100 m enclose about 10,000 m², which is 0.01 km² or 1 ha.
        LatLng b = SphericalUtil.computeOffset(a, 100, 90);
        LatLng[] square = {a, b, SphericalUtil.computeOffset(b, 100, 0), SphericalUtil.computeOffset(a, 100, 0)};
        for (int i = 0; i < corners; i++) {
            activity.onMapClick(square[i]);
        }
    }

    private static double area(AreaMapsActivity activity, String unit) {
        String text = ((TextView) activity.findViewById(R.id.tv_area)).getText().toString();
        // The whole label must match "Area: <number> <unit>". Commas are stripped before parsing
        // so that a grouped figure such as "10,000" reads as 10000.
        Matcher m = Pattern.compile("Area: ([\\d,.]+) " + unit).matcher(text);
        assertTrue(text, m.matches());
        return Double.parseDouble(m.group(1).replace(",", ""));
    }

    @Test
    public void squareAreaInTwoUnits() {
        AreaMapsActivity activity = open();
        tapSquare(activity, 4);
        // Tolerance 0.0005 km² is about 500 m², allowing for the spherical offsets not forming an
        // exact square.
        assertEquals(0.01, area(activity, "km²"), 0.0005);

        // The unit setting is changed before clearing, so the second polygon is reported in m².
        AppSettings.setAreaUnit("m2");
        activity.findViewById(R.id.btn_clear_area).performClick();
        tapSquare(activity, 4);
        assertEquals(10000, area(activity, "m²"), 50);
    }

    @Test
    public void fewerThanThreePointsShowNoArea() {
        AppSettings.setAreaUnit("ha");
        AreaMapsActivity activity = open();
        TextView label = activity.findViewById(R.id.tv_area);
        String hint = activity.getString(R.string.area_hint);
        // Two corners are not enough for a polygon, so the label keeps the hint.
        tapSquare(activity, 2);
        assertEquals(hint, label.getText().toString());
        // 0.0009° of latitude is about 100 m north of corner a. With a and the east corner this
        // forms a right triangle of about 100 × 100 / 2 = 5,000 m², which is 0.5 ha.
        activity.onMapClick(new LatLng(48.0009, 2.0));
        assertEquals(0.5, area(activity, "ha"), 0.05);
        activity.findViewById(R.id.btn_clear_area).performClick();
        // Clearing the points brings the hint back in place of the area.
        assertEquals(hint, label.getText().toString());
    }
}
