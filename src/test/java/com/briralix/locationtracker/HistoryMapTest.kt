/*
 * Robolectric tests of the tracking history map: fixes recorded by the tracking service land in
 * the Room table and appear on the map as timed markers joined by a polyline. The database
 * singleton is shared, so each test closes and drops it afterwards. history() opens the map
 * activity and waits for its GoogleMap. rows() counts table rows with a raw query, and tests poll
 * it while writes are still pending.
 */
package com.briralix.locationtracker

import android.content.Intent
import android.location.Location
import android.os.Looper
import android.text.format.DateFormat
import android.view.View
import app.tracker.map.MapFragment
import com.briralix.locationtracker.TestSupport.app
import com.briralix.locationtracker.TestSupport.waitUntil
import com.briralix.locationtracker.feature.tracker.db.LocationDatabase
import com.briralix.locationtracker.feature.tracker.map.TrackerMapActivity
import com.briralix.locationtracker.service.TrackingService
import com.google.android.gms.maps.GoogleMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class HistoryMapTest {

    @After
    fun closeDatabase() {
        // Waits for an open still under way on Room's thread, which would deadlock with close.
        LocationDatabase.INSTANCE?.openHelper?.writableDatabase
        LocationDatabase.INSTANCE?.close()
        // Cleared so that no later test finds a closed database in INSTANCE.
        LocationDatabase.INSTANCE = null
    }

    private fun history(): MapFragment {
        val activity = Robolectric.buildActivity(TrackerMapActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        waitUntil("the map") { fragment.googleMap != null }
        return fragment
    }

    private fun rows() = LocationDatabase.getDatabase(app).openHelper.readableDatabase
        .query("SELECT COUNT(*) FROM TimeAndLocation").use { it.moveToFirst(); it.getInt(0) }

    private fun aMinuteLater(lat: Double, lng: Double): Location {
        // Runs main-looper work due within the next minute, then gives the fix at the later clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        return TestSupport.giveFix(lat, lng)
    }

    @Test
    fun trackedFixesAreStoredAndDrawnAsARedPathWithMarkersUntilCleared() {
        TestSupport.grantLocation()
        val intent = Intent(app, TrackingService::class.java)
        // Started with the start_service action; the same service is stopped later with
        // stop_service.
        val service = Robolectric.buildService(TrackingService::class.java).create()
            .withIntent(intent.setAction("start_service")).startCommand(0, 1)
        val fixes = listOf(TestSupport.giveFix(51.50, -0.12), aMinuteLater(51.51, -0.10))
        waitUntil("two rows") { rows() == 2 }

        val fragment = history()
        val map = fragment.googleMap!!
        waitUntil("two markers") { map.markers.size == 2 }
        // Each marker is titled with its fix's time in the device's time format, in fix order.
        assertEquals(fixes.map { DateFormat.getTimeFormat(app).format(Date(it.time)) }, map.markers.map { it.title })
        assertEquals(1, map.polylines.size)
        // -65536 is 0xFFFF0000 as an ARGB int, which is opaque red.
        assertEquals(-65536, map.polylines[0].color)
        // One polyline joins both fixes in the order stored.
        assertEquals(listOf(51.50, 51.51), map.polylines[0].points.map { it.latitude })

        // Clearing empties the table, and the map then drops its markers and path.
        fragment.requireView().findViewById<View>(R.id.clearListButton).performClick()
        waitUntil("an empty table") { rows() == 0 }
        assertTrue(map.markers.isEmpty())
        assertTrue(map.polylines.isEmpty())

        // The screen follows the table: a further fix shows without reopening it, alone as a marker.
        aMinuteLater(51.52, -0.09)
        waitUntil("the new marker") { map.markers.size == 1 }
        // A single point draws no polyline.
        assertTrue(map.polylines.isEmpty())

        service.withIntent(intent.setAction("stop_service")).startCommand(0, 2)
        // After the stop action a further fix is not stored, so the count stays at one.
        aMinuteLater(51.53, -0.08)
        assertEquals(1, rows())
    }

    @Test
    fun mapTypeItemsSetTheMapType() {
        val fragment = history()
        // Each known map-type item returns true and sets the type; an id outside the menu returns
        // false.
        assertTrue(fragment.onMenuItemClick(RoboMenuItem(R.id.satellite)))
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, fragment.googleMap!!.mapType)
        assertTrue(fragment.onMenuItemClick(RoboMenuItem(R.id.terrain)))
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, fragment.googleMap!!.mapType)
        assertTrue(fragment.onMenuItemClick(RoboMenuItem(R.id.normal)))
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, fragment.googleMap!!.mapType)
        assertFalse(fragment.onMenuItemClick(RoboMenuItem(R.id.container)))
    }

    @Test
    fun myLocationAsksForThePermissionThenTurnsTheLayerOn() {
        val fragment = history()
        // Without the permission, the first tap only requests fine location and leaves the layer
        // off.
        fragment.requireView().findViewById<View>(R.id.myLocationFab).performClick()
        val request = shadowOf(fragment.requireActivity()).lastRequestedPermission
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])
        assertFalse(fragment.googleMap!!.isMyLocationEnabled)

        TestSupport.grantLocation()
        TestSupport.giveFix(52.52, 13.40)
        // With the permission granted and a last fix known, the second tap enables the layer;
        // idling runs the queued work.
        fragment.requireView().findViewById<View>(R.id.myLocationFab).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(fragment.googleMap!!.isMyLocationEnabled)
        // The camera goes to the last fix.
        assertEquals(15f, fragment.googleMap!!.cameraPosition.zoom)
        assertEquals(52.52, fragment.googleMap!!.cameraPosition.target.latitude, 0.0)
    }
}
