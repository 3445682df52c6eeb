/*
 * Collects flow emissions, and for kind 1 redraws a MapFragment's map from a full list of
 * LocationPoint. It clears the map, joins each pair of consecutive points with a red geodesic
 * segment, then adds one marker per point titled with that point's title. Clearing removes
 * anything else drawn on the map as well. Any other kind ignores every emission.
 */
package app.datastore.core

import android.graphics.Color
import app.tracker.map.MapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.coroutines.flow.FlowCollector
import tracking.LocationPoint

internal class StateCollector(private val target: Any?, private val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (this.kind) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val points = value as List<LocationPoint>
                // Each emission is the whole table, so the map is drawn again from empty.
                (this.target as MapFragment).googleMap?.clear()
                // The loop draws last segments. For 3 points, last is 2 and the segments are 0→1
                // and 1→2. An empty list gives -1 and a single point gives 0, so neither draws a
                // line.
                val last = points.size - 1
                var index = 0
                // Connect each pair of consecutive points with a line segment.
                while (index < last) {
                    val start = points[index]
                    // Advancing between the two reads makes end the next point, and the next pass
                    // starts from it.
                    index++
                    val end = points[index]
                    (this.target as MapFragment).googleMap?.let { googleMap ->
                        val polylineOptions = PolylineOptions()
                        val latLngs = arrayOf(LatLng(start.latitude, start.longitude), LatLng(end.latitude, end.longitude))
                        polylineOptions.add(*latLngs)
                        // The width is in screen pixels. Geodesic lines follow the earth's
                        // curvature rather than a straight line on the projection.
                        polylineOptions.width(10f)
                        polylineOptions.color(Color.RED)
                        polylineOptions.geodesic(true)
                        googleMap.addPolyline(polylineOptions)
                    }
                }
                // Markers are added after all lines, one per point, including the first and last
                // points.
                val fragment = this.target as MapFragment
                for (point in points) {
                    val latLng = LatLng(point.latitude, point.longitude)
                    fragment.googleMap?.let { googleMap ->
                        val markerOptions = MarkerOptions()
                        markerOptions.position(latLng)
                        markerOptions.title(point.title)
                        googleMap.addMarker(markerOptions)
                    }
                }
            }
        }
    }
}
