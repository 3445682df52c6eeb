/*
 * Stores each new azimuth on the compass fragment and rotates its compass image by the negative
 * angle; nothing turns once the view is gone.
 */
package sensor

import android.widget.ImageView
import com.briralix.locationtracker.R
import com.briralix.locationtracker.feature.compass.CompassFragment

/** Keeps the fragment's heading and turns its compass image so that north points north. */
class CompassListener(private val fragment: CompassFragment) {
    fun onNewAzimuth(azimuth: Float) {
        fragment.currentAzimuth = azimuth
        fragment.view?.findViewById<ImageView>(R.id.compass_image)?.rotation = -azimuth
    }
}
