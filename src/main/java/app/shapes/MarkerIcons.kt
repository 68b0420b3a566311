package app.shapes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Utility class to create marker icon for [Marker]s.
 */

class MarkerIcons {
    /**
     * Creates marker icon from a drawable resource.
     *
     * @param context context of application or activity.
     * @param drawableId drawable resource id.
     * @return generated [BitmapDescriptor], or null if the drawable can't be loaded.
     */
    fun createDrawableMarker(context: Context, drawableId: Int): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
        // Bounds match the bitmap size below, so the drawable fills the bitmap exactly.
        drawable.setBounds(
            0, 0, drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
        // createBitmap throws if the intrinsic width or height is not positive. For example, a
        // plain colour drawable reports -1.
        val icon = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        drawable.draw(Canvas(icon))

        return BitmapDescriptorFactory.fromBitmap(icon)
    }

    /**
     * Creates simple text label with dynamic icon.
     *
     * @param context context of application or activity.
     * @param text label text.
     * @return generated [BitmapDescriptor].
     */
    fun createTextMarker(context: Context, text: String): BitmapDescriptor? {
        val textPaint: Paint
        val textHeight: Float

        textHeight = Units.spToPx(18f)
        textPaint = Paint()
        textPaint.textSize = textHeight
        textPaint.color = Color.BLACK
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        // Measure label text.

        val textWidth = textPaint.measureText(text)
        val textSize = textPaint.textSize

        // Returns null if the marker background cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, ResourceIds.ic_marker) ?: return null
        drawable.setBounds(
            0, 0, drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
        val icon = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        // drawText's y is the text baseline, so a baseline at half height puts the glyphs above
        // the vertical centre. x starts half the text width left of centre.
        val canvas = Canvas(icon)

        // Draw marker icon as background.
        drawable.draw(canvas)
        // Draw label text at center.
        canvas.drawText(
            text, (drawable.intrinsicWidth / 2 - textWidth / 2),
            (drawable.intrinsicHeight / 2).toFloat(), textPaint
        )

        return BitmapDescriptorFactory.fromBitmap(icon)
    }

    companion object {

        private var instance: MarkerIcons? = null

        /**
         * Creates the instance on the first call, then returns that same instance.
         */
        fun getInstance(): MarkerIcons? {
            if (instance == null) {
                synchronized(MarkerIcons::class.java) {
                    instance = MarkerIcons()
                }
            }
            return instance
        }

        /**
         * Computes the point lying the given distance away from the start point
         * at a fixed bearing, using trigonometric functions.
         *
         * @param start point from which the offset is computed.
         * @param distance away from the center, in metres.
         * @return the offset position.
         */
        fun computeOffset(start: LatLng, distance: Double): LatLng {
            var distance = distance
            // Fixed bearing, in radians, because it is passed straight to cos and sin.
            val newBearing = 1.6

            // Mean Earth radius in metres.
            distance /= 6.371E6
            val startLocation = Location("newLocation")
            val start_lat = Math.toRadians(start.latitude)
            val start_long = Math.toRadians(start.longitude)
            val cos_start_lat = cos(start_lat)
            val sin_start_lat = sin(start_lat)
            val cos_distance = cos(distance)
            val sin_distance = sin(distance)
            val end_lat = asin(
                sin_start_lat * cos_distance + cos_start_lat * sin_distance * cos(
                    newBearing
                )
            )
            // Normalise the longitude.
            val end_long = (start_long + atan2(
                sin(newBearing) * sin_distance * cos_start_lat,
                cos_distance - sin_start_lat * sin(end_lat)
            ) + PI) % (2 * PI) - PI

            // Only when both computed coordinates are exactly 0 is the result set to (0, 0)
            // directly; a point with one zero coordinate keeps the other.
            if (end_lat != 0.0 || end_long != 0.0) {
                startLocation.latitude = Math.toDegrees(end_lat)
                startLocation.longitude = Math.toDegrees(end_long)
            } else {
                startLocation.latitude = 0.0
                startLocation.longitude = 0.0
            }
            return LatLng(startLocation.latitude, startLocation.longitude)
        }

        /**
         * Creates circle marker icon.
         *
         * @param size circle diameter in DP.
         * @param color background fill color.
         * @return generated [BitmapDescriptor].
         */
        fun createCircleMarker(size: Int, color: Int): BitmapDescriptor {
            val circleHeight = Units.dpToPx(size).toInt()
            val circleWidth = Units.dpToPx(size).toInt()

            val fillPaint = Paint()
            fillPaint.color = color
            fillPaint.style = Paint.Style.FILL

            val bitmap = Bitmap.createBitmap(circleWidth, circleHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // After translating down by the height, y = −height/2 is the bitmap's vertical centre.
            canvas.translate(0f, circleHeight.toFloat())

            // Draw circle at center.
            canvas.drawCircle(
                (circleWidth / 2).toFloat(), (-circleHeight / 2).toFloat(),
                (circleWidth / 2).toFloat(), fillPaint
            )

            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }

        /**
         * Creates simple text label with dynamic background.
         *
         * @param text content of label.
         * @param fillColor background color.
         * @param textColor color of text.
         * @return generated [BitmapDescriptor].
         */
        fun createLabeledMarker(text: String, fillColor: Int, textColor: Int): BitmapDescriptor {
            val textHeight: Float
            val fillPaint: Paint
            val textPaint: Paint
            val strokeWidth: Float
            val height: Int
            val width: Int

            textHeight = Units.spToPx(12f)
            height = Units.dpToPx(28).toInt()
            width = Units.dpToPx(28).toInt()
            strokeWidth = Units.dpToPx(1)

            textPaint = Paint()
            textPaint.textSize = textHeight
            textPaint.color = textColor
            textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

            fillPaint = Paint()
            fillPaint.color = fillColor
            fillPaint.strokeWidth = strokeWidth
            fillPaint.style = Paint.Style.FILL_AND_STROKE
            // Measure text width.
            val textWidth = textPaint.measureText(text)
            // Measured in px
            val textSize = textPaint.textSize

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Shifts the origin to the bottom edge, so negative y values below land inside the
            // bitmap.
            canvas.translate(0f, height.toFloat())

            // Draw background.
            canvas.drawCircle(
                (width / 2).toFloat(), (-height / 2).toFloat(),
                (width / 2).toFloat() - strokeWidth, fillPaint
            )

            // fillPaint is reused for the border. The fill circle must already be drawn before its
            // colour and style change.
            fillPaint.color = textColor
            fillPaint.style = Paint.Style.STROKE
            fillPaint.isAntiAlias = true
            // Draw circle border color.
            canvas.drawCircle(
                (width / 2).toFloat(), (-height / 2).toFloat(),
                (width / 2).toFloat() - strokeWidth, fillPaint
            )
            // Draw label text at center.
            canvas.drawText(
                text, width / 2 - textWidth / 2,
                -((height / 2).toFloat() - textSize / 2) - strokeWidth, textPaint
            )

            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    /**
     * Private constructor.
     */
    private constructor()
}
