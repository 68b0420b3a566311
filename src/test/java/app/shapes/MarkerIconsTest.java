/*
 * Checks MarkerIcons' marker bitmaps and its offset computation. The static block installs a
 * descriptor-factory delegate whose every method wraps and returns the bitmap it was given, so
 * bitmap() can unwrap a BitmapDescriptor into the Bitmap that MarkerIcons drew and the tests can
 * read its size and pixels. Native graphics mode draws real pixels, and the getPixel checks depend
 * on that.
 */
package app.shapes;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.welvotra.compass.digital.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarkerIconsTest {
    /**
     * A fully set-up activity serves as the context for loading drawables.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final MarkerIcons icons = MarkerIcons.Companion.getInstance();

    static {
        // The maps host installs the descriptor factory; this one keeps the bitmap as it is.
        BitmapDescriptorFactory.zza((zzi) Proxy.newProxyInstance(zzi.class.getClassLoader(),
                new Class<?>[] {zzi.class}, (proxy, method, args) -> ObjectWrapper.wrap(args[0])));
    }

    /**
     * Works only with the delegate from the static block, which makes descriptor.zza() return the
     * wrapper around the original Bitmap.
     */
    private static Bitmap bitmap(BitmapDescriptor descriptor) {
        return (Bitmap) ObjectWrapper.unwrap(descriptor.zza());
    }

    @Test
    public void drawableMarkerCopiesTheDrawable() {
        assertEquals(0x7f0800ec, R.drawable.ic_marker);
        // Pins the ic_marker id and its copy in ResourceIds to the same value, so ResourceIds
        // cannot drift from R.
        assertEquals(R.drawable.ic_marker, ResourceIds.ic_marker);
        Bitmap marker = bitmap(icons.createDrawableMarker(activity, R.drawable.ic_marker));
        // 48 by 64 pixels and a red pixel near the corner: the bitmap keeps the drawable's own
        // size and colour.
        assertEquals(48, marker.getWidth());
        assertEquals(64, marker.getHeight());
        assertEquals(Color.rgb(220, 40, 40), marker.getPixel(2, 2));
        Bitmap fog = bitmap(icons.createDrawableMarker(activity, R.drawable.weather_ic_fog));
        assertEquals(Color.rgb(190, 190, 190), fog.getPixel(0, 0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void colourDrawableHasNoSizeForABitmap() {
        // A colour drawable has no intrinsic size, and the test expects IllegalArgumentException
        // rather than a bitmap.
        icons.createDrawableMarker(activity, android.R.color.black);
    }

    @Test
    public void textMarkerDrawsTheLabelOverIcMarker() {
        Bitmap plain = bitmap(icons.createTextMarker(activity, ""));
        Bitmap labelled = bitmap(icons.createTextMarker(activity, "88"));
        assertEquals(64, labelled.getHeight());
        // An empty label must give exactly the plain ic_marker pixels, while "88" must change them
        // and keep the 64-pixel height.
        assertTrue(plain.sameAs(bitmap(icons.createDrawableMarker(activity, R.drawable.ic_marker))));
        assertFalse(plain.sameAs(labelled));
    }

    @Test
    public void offsetLiesTheDistanceAwayAtBearing1point6Radians() {
        float[] result = new float[2];
        LatLng end = MarkerIcons.Companion.computeOffset(new LatLng(10, 20), 1000);
        // distanceBetween writes the distance in metres to result[0] and the initial bearing in
        // degrees to result[1]; 1.6 radians is about 91.7 degrees.
        Location.distanceBetween(10, 20, end.latitude, end.longitude, result);
        // A sphere of radius 6371 km against the WGS84 ellipsoid: within 0.5%.
        assertEquals(1000, result[0], 5);
        assertEquals(Math.toDegrees(1.6), result[1], 0.1);
        end = MarkerIcons.Companion.computeOffset(new LatLng(-45, 170), 50000);
        Location.distanceBetween(-45, 170, end.latitude, end.longitude, result);
        // 250 m is 0.5% of 50000 m, the same margin as 5 m on 1000 m.
        assertEquals(50000, result[0], 250);
        // A zero coordinate keeps the other one.
        assertEquals(5, MarkerIcons.Companion.computeOffset(new LatLng(0, 5), 0).longitude, 1e-9);
    }
}
