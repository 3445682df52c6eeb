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
        println("Screen of " + activity.javaClass.simpleName + ":\n  " + shown.joinToString("\n  "))
        // The action bar title comes last, after the four tiles.
        assertEquals(listOf("Location Tracker", "Maps", "Tools", "Weather", "Location Tracker"), shown)
    }

    private fun collectText(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectText(view.getChildAt(i), into)
    }
}
