/*
 * Robolectric shadow that answers Geocoder's lookups from shared static values. Tests set the
 * lists or an error before the screen asks, and must call reset, because the values outlast a
 * test.
 */
package com.briralix.locationtracker

import android.location.Address
import android.location.Geocoder
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The geocoding service for tests: every Geocoder answers with these addresses, or fails. */
@Implements(Geocoder::class)
class FakeGeocoder {
    companion object {
        var fromLocation: List<Address> = emptyList()
        var fromName: List<Address> = emptyList()
        var error: String? = null

        fun reset() {
            fromLocation = emptyList()
            fromName = emptyList()
            error = null
        }
    }

    /**
     * The error wins over any list; otherwise at most maxResults addresses come back, e.g. the
     * first of two when maxResults is 1, whatever the coordinates.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        error?.let { throw IOException(it) } ?: fromLocation.take(maxResults)

    @Implementation
    fun getFromLocationName(locationName: String, maxResults: Int): List<Address> =
        error?.let { throw IOException(it) } ?: fromName.take(maxResults)
}
