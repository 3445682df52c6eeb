/*
 * Drives the measuring screen through its map under Robolectric. Each test opens the activity,
 * waits for the fragment's map, feeds clicks into that map, and reads back the markers, segments,
 * polygon and distance label. The expected labels follow from the points. At the equator 0.01
 * degree is about 1,112 m, so the three-point path runs 1,112 m plus the 1,572 m diagonal, 2,684 m
 * in all. The right triangle covers about 1,112² / 2 = 618,216 m². Imperial units show first; the
 * unit button switches units and the measure button switches between length and area.
 */
package com.briralix.locationtracker

import android.view.View
import android.widget.TextView
import com.briralix.locationtracker.TestSupport.app
import com.briralix.locationtracker.TestSupport.waitUntil
import com.briralix.locationtracker.feature.measure.MeasureActivity
import com.briralix.locationtracker.feature.measure.MeasureFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasureTest {

    private lateinit var activity: MeasureActivity
    private lateinit var map: GoogleMap

    /**
     * Sets activity and map, which label, tap and the tests all read, so it must run first. The
     * map arrives only after setup, so it waits for it. The cast takes the first fragment to be
     * the measure fragment.
     */
    private fun openMeasure(): MeasureFragment {
        activity = Robolectric.buildActivity(MeasureActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments[0] as MeasureFragment
        waitUntil("the map") { fragment.map != null }
        map = fragment.map!!
        return fragment
    }

    private fun label() = activity.findViewById<TextView>(R.id.distanceTv).text.toString()
    private fun tap(id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun threeTapsGiveDistanceAndAreaInBothUnits() {
        openMeasure()
        // Three points give two segments, one per pair of neighbours, and the label sums their
        // lengths.
        for (point in listOf(LatLng(0.0, 0.0), LatLng(0.0, 0.01), LatLng(0.01, 0.0))) map.click(point)
        assertEquals(3, map.markers.size)
        assertEquals(2, map.polylines.size)
        assertEquals("1.668 mi", label())
        tap(R.id.unittypeFab)
        assertEquals("2.684 km", label())

        tap(R.id.measuretypeFab)
        assertEquals("618,215.589 m²", label())
        assertEquals(1, map.polygons.size)
        tap(R.id.unittypeFab)
        // Area comes up in square metres, because the unit was switched to metric before;
        // switching back gives square feet, 618,216 m² × 10.764.
        assertEquals("6,654,417.215 ft²", label())
        // A tap on a marker redraws the one polygon rather than adding one.
        map.clickMarker(map.markers[0])
        assertEquals(1, map.polygons.size)

        tap(R.id.measuretypeFab)
        // Back in length mode the polygon is removed.
        assertTrue(map.polygons.isEmpty())
    }

    @Test
    fun undoTakesBackPointsDownToNone() {
        openMeasure()
        map.click(LatLng(0.0, 0.0))
        map.click(LatLng(0.0, 0.01))
        // A tap on the label takes back the last point and the segment that led to it.
        tap(R.id.distanceTv)
        assertEquals(1, map.markers.size)
        assertTrue(map.polylines.isEmpty())
        assertEquals("0 ft", label())
        // The first point has no segment to take back.
        tap(R.id.distanceTv)
        assertTrue(map.markers.isEmpty())
        tap(R.id.distanceTv)
        assertEquals("0 ft", label())
    }

    @Test
    fun areaNeedsThreePointsAndDeleteClearsAll() {
        openMeasure()
        tap(R.id.measuretypeFab)
        map.click(LatLng(0.0, 0.0))
        map.click(LatLng(0.0, 0.01))
        // With only two points the area is zero and no polygon is drawn.
        assertEquals("0 ft²", label())
        assertTrue(map.polygons.isEmpty())
        tap(R.id.deleteButton)
        assertTrue(map.markers.isEmpty() && map.polylines.isEmpty())
    }

    @Test
    fun unitThresholds() {
        openMeasure()
        map.click(LatLng(0.0, 0.0))
        // 0.0002 degree is 22.239 m or 72.963 ft, short enough to stay in feet and metres.
        map.click(LatLng(0.0, 0.0002))
        assertEquals("72.963 ft", label())
        tap(R.id.unittypeFab)
        assertEquals("22.239 m", label())
        // The new point brings the total to one 0.01-degree span, 1,112 m, shown in km. In miles
        // it is 0.691 mi, with the same length in feet on a second line.
        map.click(LatLng(0.0, 0.01))
        assertEquals("1.112 km", label())
        tap(R.id.unittypeFab)
        assertEquals("0.691 mi\n3,648.128 ft", label())
    }

    @Test
    fun mapTypeComesFromTheSettingsAndTheMenu() {
        // The map type is read from the "settings" file under "mapView" when the screen opens, and
        // a pick from the menu is written back under the same key.
        app.getSharedPreferences("settings", 0).edit().putInt("mapView", GoogleMap.MAP_TYPE_SATELLITE).commit()
        openMeasure()
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)
        tap(R.id.maptypeFab)
        TestSupport.pickFromPopupMenu(R.id.terrain)
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.mapType)
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, app.getSharedPreferences("settings", 0).getInt("mapView", 0))
    }

    @Test
    fun placeSearchMarksThePlaceAndSkipsOneWithoutCoordinates() {
        val fragment = openMeasure()
        // A place with coordinates gets a marker titled with its name and a camera zoom of 14. The
        // second place has no coordinates and is skipped, so one marker stays.
        fragment.onPlaceSelected(Place("id", "Big Ben", "London", LatLng(51.5007, -0.1246), null))
        assertEquals("Big Ben", map.markers.single().title)
        assertEquals(14f, map.cameraPosition.zoom)
        fragment.onPlaceSelected(Place("id", "Nowhere", null, null, null))
        assertEquals(1, map.markers.size)
    }
}
