// A stand-in for skydoves Needs (not served): NeedsItem, one line of the sheet.
package com.skydoves.needs;

import android.graphics.drawable.Drawable;

public class e_2 {
    final Drawable icon;
    final String title;
    final String require;
    final String description;

    public e_2(Drawable icon, String title, String require, String description) {
        this.icon = icon;
        this.title = title;
        this.require = require;
        this.description = description;
    }
}
