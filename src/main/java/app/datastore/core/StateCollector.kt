package app.datastore.core

import app.tracker.map.MapFragment
import com.google.android.gms.maps.model.LatLng
import java.util.Collections
import tracking.LocationPoint

internal class StateCollector(private val target: Any?, private val kind: Int) : kc.c_2 {

    override suspend fun c(value: Any?) {
        when (this.kind) {
            0 -> {
                val downstream = this.target as kc.c_2
                // Errors in the state are rethrown to the collector, so only a DataState passes a
                // value downstream.
                val data = when (val state = value as StoreState) {
                    is ReadErrorState -> throw state.error
                    is FinalState -> throw state.error
                    is DataState -> state.value
                    is UnreadState -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
                downstream.c(data)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val points = value as List<LocationPoint>
                // With 3 points, last is 2 and two segments are drawn. With 0 or 1 point no
                // segment is drawn.
                val last = points.size - 1
                var index = 0
                // Connect each pair of consecutive points with a line segment.
                while (index < last) {
                    val start = points[index]
                    // The index advances between start and end, so each segment joins point i to
                    // point i+1.
                    index++
                    val end = points[index]
                    (this.target as MapFragment).googleMap?.let { googleMap ->
                        val polylineOptions = p7.l_2()
                        val latLngs = arrayOf(LatLng(start.latitude, start.longitude), LatLng(end.latitude, end.longitude))
                        Collections.addAll(polylineOptions.A, *latLngs)
                        polylineOptions.B = 10f
                        polylineOptions.C = -65536
                        polylineOptions.F = true
                        googleMap.f(polylineOptions)
                    }
                }
                val fragment = this.target as MapFragment
                // Every point gets its own marker, including a lone point that has no segment.
                for (point in points) {
                    val latLng = LatLng(point.latitude, point.longitude)
                    fragment.googleMap?.let { googleMap ->
                        val markerOptions = p7.g_2()
                        markerOptions.f(latLng)
                        markerOptions.B = point.title
                        googleMap.e(markerOptions)
                    }
                }
            }
            else -> {
                (this.target as eb.h0_2).c.set(value as eb.p_2)
            }
        }
    }
}
