/*
 * A map screen where taps collect points. Each tap adds a numbered marker, extends one shared
 * polygon and recomputes the area label, and the clear button wipes the map and the list. The
 * point list is the single source for marker numbers, the polygon outline and the area; the
 * polygon object is created on the first tap and then reused. The map arrives asynchronously, so
 * taps are only possible after onMapReady, while clear may run before it.
 */
package com.welvotra.compass.digital.area;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.devs.mdmanager.ShapeType;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.SphericalUtil;
import com.welvotra.compass.digital.BaseActivity;
import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.utils.DebugLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.shapes.DrawingListener;
import app.shapes.MapBuilder;
import app.shapes.MapConfig;
import app.shapes.MarkerIcons;
import app.shapes.ShapeListener;
import app.shapes.Units;
import settings.AppSettings;

/**
 * Each tap on the map adds a numbered marker; the points make a closed shape whose area shows in
 * the unit chosen in Settings. Fewer than three points enclose no area.
 */
public class AreaMapsActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMapClickListener, ShapeListener, DrawingListener {

    /**
     * Key under which the caller may pass a Location to centre the map on; the extra is optional.
     */
    public static final String EXTRA_LOCATION = "com.welvotra.compass.digital.LOCATION_DATA_EXTRA";

    private final List<LatLng> points = new ArrayList<>();
    private MapConfig mapConfig;
    /**
     * Null until the first tap, and null again after clear, since GoogleMap.clear removes the
     * polygon from the map.
     */
    private Polygon polygon;
    private Location location;
    private TextView tvArea;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_maps;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        location = getIntent().getParcelableExtra(EXTRA_LOCATION);
        tvArea = findViewById(R.id.tv_area);
        tvArea.setText(R.string.area_hint);
        findViewById(R.id.btn_clear_area).setOnClickListener(v -> clearPoints());
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.area_map_fragment);
        // With no fragment under that id the map never loads, and the screen shows only the hint.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapConfig = new MapBuilder(this).setGoogleMap(googleMap).build();
        // The click listener is registered only after mapConfig is set, so onMapClick can rely on
        // it.
        googleMap.setOnMapClickListener(this);
        // Without a location extra, the camera stays at the map's default position.
        if (location != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 17f));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        GoogleMap map = mapConfig.getGoogleMap();
        points.add(latLng);
        // The number is taken after adding, so the first tap gets "1".
        String number = String.valueOf(points.size());
        map.addMarker(new MarkerOptions().position(latLng)
                .icon(MarkerIcons.Companion.getInstance().createTextMarker(this, number)));
        onShapeAdded(ShapeType.MARKER, number);
        // The first tap creates the polygon; later taps reuse it through setPoints, and the map
        // closes the outline from the last point back to the first.
        if (polygon == null) {
            polygon = map.addPolygon(new PolygonOptions().addAll(points)
                    .strokeColor(Color.RED).fillColor(0x44FF0000));
        } else {
            polygon.setPoints(points);
        }
        // Passes the point count; the area is computed only once there are three or more points.
        onShapeDrawn(ShapeType.POLYGON, points.size(), 1);
    }

    private void clearPoints() {
        // The button can be pressed before the map is ready.
        if (mapConfig != null) {
            mapConfig.getGoogleMap().clear();
        }
        if (polygon != null) {
            // Reported before points.clear, so the count is the number of points removed.
            onShapeRemoved(ShapeType.POLYGON, String.valueOf(points.size()));
        }
        // Reset so the next tap builds a new polygon; the old one was already removed by clear.
        polygon = null;
        points.clear();
        onDrawingCleared();
    }

    /** The enclosed area in the unit from Settings, e.g. "Area: 0.01 km²". */
    private String formatArea(double squareMeters) {
        String unit = AppSettings.getAreaUnit();
        double value;
        int label;
        // Any value other than the four keys gives square kilometres. Example: 12,345 m² gives
        // "1.2345" in ha and "0.0123" in km², because the pattern groups thousands and keeps at
        // most four decimals.
        switch (unit) {
            case "m2":
                value = squareMeters;
                label = R.string.unit_m2;
                break;
            case "fit2":
                value = Units.squareMetersToSquareFeet(squareMeters);
                label = R.string.unit_ft2;
                break;
            case "yd2":
                // One square metre is about 1.19599 square yards.
                value = squareMeters * 1.19599;
                label = R.string.unit_yd2;
                break;
            case "ha":
                value = squareMeters / 10000;
                label = R.string.unit_ha;
                break;
            default:
                value = squareMeters / 1000000;
                label = R.string.unit_km2;
                break;
        }
        return getString(R.string.area_value, new DecimalFormat("#,##0.####").format(value),
                getString(label));
    }

    @Override
    public void onShapeAdded(ShapeType shapeType, String message) {
        log(shapeType + " " + message + " added");
    }

    @Override
    public void onShapeRemoved(ShapeType shapeType, String message) {
        log(shapeType + " of " + message + " points removed");
    }

    /** first: the points of the shape. */
    @Override
    public void onShapeDrawn(ShapeType shapeType, int first, int second) {
        if (first < 3) {
            tvArea.setText(R.string.area_hint);
        } else {
            // SphericalUtil.computeArea returns square metres on the Earth's sphere for the closed
            // path through the points.
            tvArea.setText(formatArea(SphericalUtil.computeArea(points)));
        }
    }

    @Override
    public void onDrawingCleared() {
        tvArea.setText(R.string.area_hint);
    }

    @Override
    public void onSnapChanged(boolean enabled) {
    }

    @Override
    public void onGridChanged(boolean enabled) {
    }

    private void log(String message) {
        DebugLog.logMessage("AreaMapsActivity", message);
    }
}
