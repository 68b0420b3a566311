/*
 * Turns a heading into view rotation by negating it. Example: a heading of 90 gives
 * setRotation(-90), a quarter turn counter-clockwise around the view's pivot.
 */
package com.welvotra.compass.digital.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A compass dial image that turns against the heading.
 */
public class CompassView extends AppCompatImageView {

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegrees(float degrees) {
        setRotation(-degrees);
    }
}
