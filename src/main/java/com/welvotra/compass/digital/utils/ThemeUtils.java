/*
 * Resolves a theme attribute to a colour int through the given context's theme.
 */
package com.welvotra.compass.digital.utils;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** The colour that the context's theme gives the attribute. */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // An attribute that points at a colour resource sets resourceId, and the resource is read;
        // a literal colour leaves resourceId 0 and is held in data.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
