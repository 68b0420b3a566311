/*
 * A GoogleMap built by map() talks to a dynamic-proxy delegate, and every interface its methods
 * return is another proxy with the same camera, so chains of delegate calls keep working. mapType
 * is static and shared by all proxies. map() resets it and installs new camera-update and
 * bitmap-descriptor delegates, because those factories hold theirs statically. Tests read back the
 * type they set through mapType().
 */
package com.welvotra.compass.digital;

import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Proxy;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.util.ReflectionHelpers;

/**
 * A GoogleMap around a proxy delegate (Play services' map can't run here): interfaces answer
 * proxies, the camera a chosen target, the map type what was set. Also clears ButterKnife's click
 * debounce, which a click left pending by an earlier test would keep shut.
 */
public final class FakeMaps {
    /**
     * Shared by every proxy of every map until the next map() call resets it.
     */
    private static int mapType = GoogleMap.MAP_TYPE_NORMAL;

    private static Object proxy(Class<?> type, CameraPosition camera) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            Class<?> r = m.getReturnType();
            switch (m.getName()) {
                // These method names are answered by name, whatever interface declares them.
                case "getCameraPosition": return camera;
                case "getMapType": return mapType;
                case "setMapType": mapType = (int) args[0]; return null;
                // Identity-based equality and hash let a proxy equal itself and work as a hash
                // key.
                case "equals": return p == args[0];
                case "hashCode": return System.identityHashCode(p);
            }
            // A new proxy for the returned interface, with the same camera, so a delegate obtained
            // from another delegate behaves the same way.
            if (r.isInterface()) return proxy(r, camera);
            // Zero values for these primitive return types, because returning null where a
            // primitive is expected makes the proxied call throw NullPointerException.
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == String.class) return "";
            return null;
        });
    }

    public static GoogleMap map(double lat, double lng) {
        // Every getCameraPosition call reports this target at zoom 12.
        CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(lat, lng), 12f);
        mapType = GoogleMap.MAP_TYPE_NORMAL;
        // The factories hold their delegate statically, so each map() call replaces whatever an
        // earlier test installed.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) proxy(ICameraUpdateFactoryDelegate.class, camera));
        BitmapDescriptorFactory.zza((zzi) proxy(zzi.class, camera));
        return new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, camera));
    }

    public static void allowClicks() {
        // Writes ButterKnife's static field named enabled by reflection, so the call throws if
        // that field is absent.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    public static int mapType() {
        return mapType;
    }
}
