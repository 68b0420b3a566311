/*
 * Looks up the platform's status_bar_height dimension by name at run time and converts it to
 * pixels.
 */
package com.welvotra.compass.digital.utils;

import android.content.res.Resources;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** The system's status bar height in pixels, 0 when it names none. */
    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so only a positive id is read.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
