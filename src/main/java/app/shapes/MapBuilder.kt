/*
 * Chained builder that pairs a supplied GoogleMap with its Context to produce a MapConfig.
 */
package app.shapes

import android.content.Context
import com.google.android.gms.maps.GoogleMap

class MapBuilder internal constructor(private val context: Context) {

    private lateinit var googleMap: GoogleMap

    /**
     * Call setGoogleMap first, because reading the unset lateinit field throws.
     */
    fun build(): MapConfig {
        return MapConfig(googleMap , context)
    }

    fun setGoogleMap(googleMap: GoogleMap): MapBuilder {
        this.googleMap = googleMap
        return this
    }

}
