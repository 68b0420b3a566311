/*
 * Each setter stores its value and calls invalidate, so the next onDraw repaints from the fields.
 * onDraw turns the canvas by the negative heading to draw the ticks, letters and target mark, then
 * restores it. The level ring and bubble are drawn afterwards without that turn.
 */
package com.welvotra.compass.digital.sensor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The compass dial: ticks and the cardinal letters turn against the heading so that N points
 * north; in direction mode a red mark shows the target bearing; a bubble in the centre shows the
 * level from the accelerometer.
 */
public class SmartCompassMasterview extends View {

    private static final String[] CARDINALS = {"N", "E", "S", "W"};

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float heading;
    private float target;
    private boolean directionMode;
    /**
     * Index 0 is read as x and index 1 as y, so the array needs at least two values.
     */
    private float[] metric = new float[3];

    public SmartCompassMasterview(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialPaint.setColor(Color.WHITE);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(3f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        targetPaint.setColor(Color.RED);
        targetPaint.setStrokeWidth(6f);
        bubblePaint.setColor(Color.GREEN);
    }

    /** The heading in degrees; the dial turns by its negative. */
    public void setVal(float heading) {
        this.heading = heading;
        invalidate();
    }

    /** The target bearing marked in direction mode, in degrees. */
    public void setTarget(float target) {
        this.target = target;
        invalidate();
    }

    public boolean isDirectionMode() {
        return directionMode;
    }

    public void setDirection(boolean directionMode) {
        this.directionMode = directionMode;
        invalidate();
    }

    /** The accelerometer's x, y, z in m/s². */
    public void setMetric(float[] values) {
        // The view keeps the caller's array, not a copy, so later writes to it appear at the next
        // draw.
        this.metric = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 90% of half the smaller side, so a 400 by 300 view has its centre at (200,
        // 150) and a radius of 135.
        float radius = Math.min(cx, cy) * 0.9f;
        textPaint.setTextSize(radius / 6f);
        canvas.drawCircle(cx, cy, radius, dialPaint);

        canvas.save();
        // Canvas rotation is clockwise, so a heading of 90 turns the dial 90° anticlockwise and
        // the N drawn at the top ends up on the left.
        canvas.rotate(-heading, cx, cy);
        for (int degree = 0; degree < 360; degree += 10) {
            // A tick is drawn every 10°, and at multiples of 30° it is longer, with its inner end
            // at 85% of the radius instead of 92%.
            float inner = radius * (degree % 30 == 0 ? 0.85f : 0.92f);
            canvas.drawLine(cx, cy - radius, cx, cy - inner, dialPaint);
            if (degree % 90 == 0) {
                // At multiples of 90, degree / 90 runs from 0 to 3 and picks N, E, S or W.
                canvas.drawText(CARDINALS[degree / 90], cx, cy - radius * 0.62f, textPaint);
            }
            // Thirty-six turns of 10° make a full circle, so after the loop the canvas is back at
            // -heading.
            canvas.rotate(10, cx, cy);
        }
        if (directionMode) {
            // The canvas turns from north by the target, so the mark sits at that bearing on the
            // dial.
            canvas.rotate(target, cx, cy);
            canvas.drawLine(cx, cy - radius, cx, cy - radius * 0.5f, targetPaint);
        }
        canvas.restore();

        // A flat device puts the bubble in the centre; a tilt of g moves it to the rim.
        float g = 9.81f;
        // Each axis is clamped to ±1 g, so x = 4.905 m/s² moves the bubble 0.2 of the radius to
        // the left; beyond g the bubble stays on the inner ring.
        float bx = cx - Math.max(-1f, Math.min(1f, metric[0] / g)) * radius * 0.4f;
        float by = cy + Math.max(-1f, Math.min(1f, metric[1] / g)) * radius * 0.4f;
        canvas.drawCircle(cx, cy, radius * 0.4f, dialPaint);
        canvas.drawCircle(bx, by, radius * 0.08f, bubblePaint);
    }
}
