/*
 * Tests the tracker home screen and TrackingService under Robolectric. The switch's state lives in
 * the default preferences under tracking_preference. Each click flips that value and sends
 * start_service or stop_service to the service. The service tests then drive onStartCommand by
 * hand with those actions and check the foreground notification, the GPS request and the stop. The
 * remaining tests check which screens the items open, the rate-us fallback to a plain web link,
 * and the more-apps redirect.
 */
package com.briralix.locationtracker

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.location.LocationManager
import android.view.View
import com.briralix.locationtracker.TestSupport.app
import com.briralix.locationtracker.feature.LocationTrackerActivity
import com.briralix.locationtracker.feature.currentlocation.CurrentLocationActivity
import com.briralix.locationtracker.feature.moreApps.MoreAppsActivity
import com.briralix.locationtracker.feature.tracker.map.TrackerMapActivity
import com.briralix.locationtracker.service.TrackingService
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackerTest {

    private fun trackerScreen() = Robolectric.buildActivity(LocationTrackerActivity::class.java).setup().get()

    @Test
    fun switchIsSeededAndSendsStartAndStop() {
        // The switch is seeded from this preference when the screen opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tracking_preference", true).commit()
        val activity = trackerScreen()
        val switch = activity.findViewById<SwitchMaterial>(R.id.switch_enable_disable)
        assertTrue(switch.isChecked)

        switch.performClick()
        // nextStartedService takes the intent off the queue, so the next read sees only the start
        // sent by the second click.
        assertEquals("stop_service", shadowOf(app).nextStartedService.action)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tracking_preference", true))

        switch.performClick()
        val start = shadowOf(app).nextStartedService
        assertEquals("start_service", start.action)
        assertEquals(TrackingService::class.java.name, start.component!!.className)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tracking_preference", false))
    }

    @Test
    fun serviceTracksInTheForegroundUntilStopped() {
        TestSupport.grantLocation()
        // create runs only onCreate. Each startCommand below delivers one intent with its own
        // start id.
        val controller = Robolectric.buildService(TrackingService::class.java).create()
        val service = controller.get()
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val start = Intent(app, TrackingService::class.java).setAction("start_service")

        controller.withIntent(start).startCommand(0, 1)
        // A second start adds no second GPS request: exactly one remains, with a 60,000 ms
        // (one-minute) interval.
        controller.withIntent(start).startCommand(0, 2)
        // The service logs its entry under the LocationTracker tag.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("LocationTracker")
            .any { it.msg == "at " + TrackingService::class.java.name + ".onStartCommand" })
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("id_channel_id", notification.channelId)
        assertEquals(1, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size)
        assertEquals(60000L, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER)[0].intervalMillis)
        // Tapping the notification opens Home2Activity.
        assertEquals(
            "com.briralix.locationtracker.feature.Home2Activity",
            shadowOf(notification.contentIntent).savedIntents.last().component!!.className
        )

        // stop_service drops the location request, stops the service and takes it out of the
        // foreground.
        controller.withIntent(Intent(app, TrackingService::class.java).setAction("stop_service")).startCommand(0, 3)
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun unknownActionChangesNothing() {
        val controller = Robolectric.buildService(TrackingService::class.java).create()
        // An action other than start_service or stop_service posts no notification and starts no
        // foreground.
        controller.withIntent(Intent(app, TrackingService::class.java).setAction("pause")).startCommand(0, 1)
        assertNull(shadowOf(controller.get()).lastForegroundNotification)
        assertTrue((app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications.isEmpty())
    }

    @Test
    fun itemsOpenTheirScreens() {
        val activity = trackerScreen()
        // Each click's activity is taken off the queue, so the order matches the ids.
        val opened = listOf(R.id.current_location, R.id.home_history, R.id.home_more_apps).map { id ->
            activity.findViewById<View>(id).performClick()
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(
            listOf(CurrentLocationActivity::class.java.name, TrackerMapActivity::class.java.name, MoreAppsActivity::class.java.name),
            opened
        )
    }

    @Test
    fun rateUsFallsBackToAnyViewerWithoutTheStore() {
        val activity = trackerScreen()
        val listing = "https://play.google.com/store/apps/details?id=com.briralix.locationtracker"
        // A browser is installed, the store app is not.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(listing)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        )
        // With activity checks on, starting an intent that no installed app resolves throws, as on
        // a device without the store app. Only the web link resolves, to the browser.
        shadowOf(app).checkActivities(true)
        activity.findViewById<View>(R.id.home_rate_us).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The fallback names no package and keeps the store listing URL, so any viewer can open
        // it.
        assertNull(intent.`package`)
        assertEquals(listing, intent.dataString)
    }

    @Test
    fun moreAppsOpensTheDeveloperPage() {
        val activity = Robolectric.buildActivity(MoreAppsActivity::class.java).setup().get()
        // The screen opens the developer page as it starts, then finishes itself.
        assertEquals("https://play.google.com/store/apps/developer?id=Briralix", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(activity.isFinishing)
    }
}
