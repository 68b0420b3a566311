/*
 * Loads asset typefaces once per path and hands back the same Typeface afterwards, from a static
 * map that lives as long as the class.
 */
package com.welvotra.compass.digital.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, each loaded once and kept by its asset path.
 */
public class FontUtils {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static Typeface getTypeface(Context context, String path) {
        Typeface typeface = CACHE.get(path);
        if (typeface == null) {
            // Only a miss reads the given context's assets; later calls with the same path return
            // the stored typeface and ignore their context.
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            CACHE.put(path, typeface);
        }
        return typeface;
    }
}
