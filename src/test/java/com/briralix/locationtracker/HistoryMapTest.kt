package com.briralix.locationtracker

import android.view.View
import app.tracker.map.MapFragment
import com.briralix.locationtracker.TestSupport.app
import com.briralix.locationtracker.TestSupport.waitUntil
import com.briralix.locationtracker.feature.tracker.db.LocationDatabase
import com.briralix.locationtracker.feature.tracker.map.TrackerMapActivity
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
import kotlinx.coroutines.flow.first
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class HistoryMapTest {

    @After
    fun closeDatabase() {
        LocationDatabase.INSTANCE?.close()
        LocationDatabase.INSTANCE = null
    }

    /** Stores points as the database file holds them, then opens the history screen. */
    private fun historyWith(vararg points: Triple<String, Double, Double>): MapFragment {
        val db = LocationDatabase.getDatabase(app).openHelper.writableDatabase
        for ((title, lat, lng) in points) {
            db.execSQL("INSERT INTO TimeAndLocation (title, latitude, longitude) VALUES (?, ?, ?)", arrayOf<Any>(title, lat, lng))
        }
        val activity = Robolectric.buildActivity(TrackerMapActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        waitUntil("the map") { fragment.googleMap != null }
        return fragment
    }

    @Test
    fun storedPointsAreDrawnAsARedPathWithMarkers() {
        val map = historyWith(Triple("9:00", 51.50, -0.12), Triple("10:00", 51.51, -0.10), Triple("11:00", 51.52, -0.09)).googleMap!!
        waitUntil("three markers") { map.markers.size == 3 }
        assertEquals(listOf("9:00", "10:00", "11:00"), map.markers.map { it.title })
        assertEquals(2, map.polylines.size)
        assertEquals(-65536, map.polylines[0].color)
        assertEquals(51.51, map.polylines[1].points[0].latitude, 0.0)
        assertEquals(51.52, map.polylines[1].points[1].latitude, 0.0)
    }

    @Test
    fun noRowsDrawNothingAndOneRowDrawsOnlyAMarker() {
        val fragment = historyWith()
        val dao = LocationDatabase.getDatabase(app).locationDao()
        kotlinx.coroutines.runBlocking { assertTrue(dao.getAll().first().isEmpty()) }
        assertTrue(fragment.googleMap!!.markers.isEmpty())

        val database = LocationDatabase.getDatabase(app)
        // Written through Room off the main thread, as the app's own writes are.
        Thread {
            database.runInTransaction {
                database.openHelper.writableDatabase
                    .execSQL("INSERT INTO TimeAndLocation (title, latitude, longitude) VALUES (?, ?, ?)", arrayOf<Any>("now", 1.0, 2.0))
            }
        }.apply { start(); join() }
        // The screen follows the table: the new row shows without reopening it.
        waitUntil("the new marker") { fragment.googleMap!!.markers.size == 1 }
        assertTrue(fragment.googleMap!!.polylines.isEmpty())
    }

    @Test
    fun clearDeletesTheRowsAndEmptiesTheMap() {
        val fragment = historyWith(Triple("a", 1.0, 1.0), Triple("b", 2.0, 2.0))
        val map = fragment.googleMap!!
        waitUntil("two markers") { map.markers.size == 2 }
        fragment.requireView().findViewById<View>(R.id.clearListButton).performClick()
        waitUntil("an empty table") {
            LocationDatabase.getDatabase(app).openHelper.readableDatabase
                .query("SELECT COUNT(*) FROM TimeAndLocation").use { it.moveToFirst(); it.getInt(0) } == 0
        }
        assertTrue(map.markers.isEmpty())
        assertTrue(map.polylines.isEmpty())
    }

    @Test
    fun mapTypeItemsSetTheMapType() {
        val fragment = historyWith()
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
        val fragment = historyWith()
        fragment.requireView().findViewById<View>(R.id.myLocationFab).performClick()
        val request = shadowOf(fragment.requireActivity()).lastRequestedPermission
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])
        assertFalse(fragment.googleMap!!.isMyLocationEnabled)

        TestSupport.grantLocation()
        TestSupport.giveFix(52.52, 13.40)
        fragment.requireView().findViewById<View>(R.id.myLocationFab).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(fragment.googleMap!!.isMyLocationEnabled)
        // The camera goes to the last fix.
        assertEquals(15f, fragment.googleMap!!.cameraPosition.zoom)
        assertEquals(52.52, fragment.googleMap!!.cameraPosition.target.latitude, 0.0)
    }
}
