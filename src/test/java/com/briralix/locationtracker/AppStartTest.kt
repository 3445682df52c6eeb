/*
 * Robolectric tests that start the home activity and check its visible text and where its tiles
 * lead. Visible text is gathered depth-first from the window's decor view, so the order of the
 * list follows the view tree. A tile is checked by the class name of the activity its click
 * starts, without running that activity.
 */
package com.briralix.locationtracker

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.briralix.locationtracker.feature.Home2Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app from its launcher activity and prints what its screen shows (the README's start command). */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsTheFourHomeItems() {
        val activity = Robolectric.buildActivity(Home2Activity::class.java).setup().get()
        val shown = ArrayList<String>()
        collectText(activity.window.decorView, shown)
        // Printed so the run's output shows the screen.
        println("Screen of " + activity.javaClass.simpleName + ":\n  " + shown.joinToString("\n  "))
        // The action bar title comes last, after the four tiles.
        assertEquals(listOf("Location Tracker", "Maps", "Tools", "Weather", "Location Tracker"), shown)
    }

    /**
     * Clicks each view in turn and reads the simple class name of the next started intent; each
     * read consumes that intent, so the results line up with the ids.
     */
    private fun opens(activity: android.app.Activity, vararg ids: Int) = ids.map { id ->
        activity.findViewById<View>(id).performClick()
        org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.component!!.className.substringAfterLast('.')
    }

    @Test
    fun homeAndMapsGridsOpenTheirScreens() {
        val home = Robolectric.buildActivity(Home2Activity::class.java).setup().get()
        assertEquals(
            listOf("LocationTrackerActivity", "HomeMapsActivity", "ToolsActivity", "WeatherActivity"),
            opens(home, R.id.home_location_tracker, R.id.home_maps, R.id.home_tools, R.id.home_weather)
        )
        val maps = Robolectric.buildActivity(com.briralix.locationtracker.feature.HomeMapsActivity::class.java).setup().get()
        assertEquals(
            listOf("TrafficActivity", "MeasureActivity", "NearmeActivity", "MoreAppsActivity"),
            opens(maps, R.id.home_directions, R.id.home_measure, R.id.home_nearme, R.id.home_more_apps)
        )
    }

    private fun collectText(view: View, into: MutableList<String>) {
        // An invisible view hides its whole subtree, so none of its texts are collected.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectText(view.getChildAt(i), into)
    }
}
