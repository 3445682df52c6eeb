/*
 * Shared helpers for the Robolectric tests: granting fine location, feeding a GPS fix, tapping
 * popup-menu items and waiting for background work. Each helper that hands work to the app runs
 * the main looper afterwards, so posted callbacks have run before the test asserts.
 */
package com.briralix.locationtracker

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Helpers the tests share: the app, permissions, a fix, and waiting for background work. */
object TestSupport {
    /**
     * A getter, so each read returns the application Robolectric built for the running test.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    /** Gives the location manager a fix, as the GPS would. */
    fun giveFix(lat: Double, lng: Double, speed: Float? = null): Location {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
            accuracy = 5f
            // Speed is set only when given, because setting it marks the fix as having a speed.
            // Without it, hasSpeed() stays false.
            if (speed != null) this.speed = speed
        }
        // The provider is enabled first so the simulated fix reaches listeners registered for GPS.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
        return location
    }

    /** The items of the popup menu on screen. */
    fun popupMenuItems(): List<MenuItem> {
        shadowOf(Looper.getMainLooper()).idle()
        // Finds the first ListView among the popup's views. The !! fails the test when no popup
        // list is on screen.
        val list = findList(shadowOf(app).latestPopupWindow.contentView)!!
        return (0 until list.adapter.count).map { list.adapter.getItem(it) as MenuItem }
    }

    /** Taps the item with this id in the popup menu on screen. */
    fun pickFromPopupMenu(id: Int) {
        val items = popupMenuItems()
        val list = findList(shadowOf(app).latestPopupWindow.contentView)!!
        val position = items.indexOfFirst { it.itemId == id }
        list.performItemClick(list, position, id.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search in child order. A view that is neither a list nor a group gives null.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    /** Runs the main looper until the condition holds, letting background threads work. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // Ten-second deadline. Each pass idles the main looper so results posted from background
        // threads are delivered, then sleeps 20 ms to let those threads run.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition met at the very end still passes;
        // otherwise the failure message names what was awaited.
        assertTrue("timed out waiting for $what", condition())
    }
}
