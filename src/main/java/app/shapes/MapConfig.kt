package app.shapes

import android.content.Context
import com.google.android.gms.maps.GoogleMap

/**
 * The map and context that MapBuilder hands to the drawing code.
 */
class MapConfig(val googleMap: GoogleMap, val context: Context)
