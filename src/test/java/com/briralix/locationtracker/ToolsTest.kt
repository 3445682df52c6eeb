/*
 * Tests the tools hub, the compass, the interstitial and banner ads on the compass screen, and the
 * speed screen under Robolectric. Sensor readings are pushed straight to registered listeners
 * through the shadow sensor manager. Ad state is set and reset through InterstitialAdManager's
 * shared fields, and fixes come from TestSupport.giveFix. CountingAd is put in the cache as the
 * loaded interstitial so a test can count how often a screen shows it.
 */
package com.briralix.locationtracker

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ads.AdHelper
import ads.InterstitialAdManager
import com.briralix.locationtracker.TestSupport.app
import com.briralix.locationtracker.feature.compass.CompassActivity
import com.briralix.locationtracker.feature.compass.CompassFragment
import com.briralix.locationtracker.feature.measure.MeasureActivity
import com.briralix.locationtracker.feature.moreApps.MoreAppsActivity
import com.briralix.locationtracker.feature.speed.SpeedActivity
import com.briralix.locationtracker.feature.tools.ToolsActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    /** An interstitial that counts how often it is shown. */
    class CountingAd : InterstitialAd() {
        var shown = 0
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback) {}
        override fun setOnPaidEventListener(listener: OnPaidEventListener) {}
        override fun show(activity: Activity) {
            shown++
        }
    }

    private val sensors get() = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @After
    fun noCachedAd() {
        // InterstitialAdManager keeps the cached ad and the time of the last show in shared
        // fields, so they are cleared after every test. A last show at time 0 is long past, so it
        // never holds back the next show.
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.lastShownTime = 0
    }

    @Test
    fun tilesOpenTheTools() {
        val activity = Robolectric.buildActivity(ToolsActivity::class.java).setup().get()
        // Each click starts one activity, and nextStartedActivity takes it off the queue, so the
        // names line up with the tiles in order.
        val opened = listOf(R.id.home_compass, R.id.home_speed, R.id.home_measure, R.id.home_more_apps).map {
            activity.findViewById<View>(it).performClick()
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(CompassActivity::class, SpeedActivity::class, MeasureActivity::class, MoreAppsActivity::class).map { it.java.name }, opened)
    }

    private fun send(type: Int, vararg values: Float) {
        // getDefaultSensor finds only sensors added to the shadow manager, so each test adds the
        // types it sends first.
        val sensor = sensors.getDefaultSensor(type)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor)
    }

    @Test
    fun compassTurnsToTheHeading() {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
        val controller = Robolectric.buildActivity(CompassActivity::class.java).setup()
        val fragment = controller.get().supportFragmentManager.fragments[0] as CompassFragment
        val image = controller.get().findViewById<ImageView>(R.id.compass_image)

        // Gravity lies straight along z: the device is flat, screen up.
        send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
        // The horizontal field points along +y, toward the top of the device, so the top faces
        // magnetic north and the azimuth is 0 within half a degree.
        send(Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -40f)
        assertEquals(0f, fragment.currentAzimuth, 0.5f)
        // Facing east, magnetic north lies to the device's left.
        send(Sensor.TYPE_MAGNETIC_FIELD, -30f, 0f, -40f)
        assertEquals(90f, fragment.currentAzimuth, 0.5f)
        // The image turns by minus the heading, so its north stays on magnetic north.
        assertEquals(-90f, image.rotation, 0.5f)

        // After pause and stop, a field that would give a heading of -90 changes nothing, which
        // shows the listeners are off.
        controller.pause().stop()
        send(Sensor.TYPE_MAGNETIC_FIELD, 30f, 0f, -40f)
        assertEquals(90f, fragment.currentAzimuth, 0.5f)
    }

    @Test
    fun compassWithoutMagnetometerShowsNoHeading() {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val activity = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments[0] as CompassFragment
        send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
        // With no magnetometer, the heading stays at exactly 0 and the image is not turned.
        assertEquals(0f, fragment.currentAzimuth)
        assertEquals(0f, activity.findViewById<ImageView>(R.id.compass_image).rotation)
    }

    @Test
    fun interstitialShowsAtMostOnceIn45Seconds() {
        Robolectric.buildActivity(CompassActivity::class.java).setup()
        // With none cached the compass only asks for one, and "no fill" leaves none.
        assertNull(InterstitialAdManager.interstitialAd)

        val ad = CountingAd()
        InterstitialAdManager.interstitialAd = ad
        // Two opens in a row: the second comes within 45 seconds of the first show, so the ad is
        // shown only once.
        Robolectric.buildActivity(CompassActivity::class.java).setup()
        Robolectric.buildActivity(CompassActivity::class.java).setup()
        assertEquals(1, ad.shown)
        // Moving the last show 45 seconds back lets the next open show the ad again.
        InterstitialAdManager.lastShownTime -= 45_000
        Robolectric.buildActivity(CompassActivity::class.java).setup()
        assertEquals(2, ad.shown)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun compassBannerSlotGetsABannerOnceItHasAHeight() {
        val activity = Robolectric.buildActivity(CompassActivity::class.java).setup().get()
        // Idling runs the layout pass and posted work, so the slot has a height and the banner has
        // been added.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val slot = activity.findViewById<android.widget.FrameLayout>(R.id.adContainer)
        val banner = slot.getChildAt(0) as AdView
        assertEquals(1, slot.childCount)
        assertEquals(activity.getString(R.string.banner_ads), banner.adUnitId)
        assertEquals(listOf(320, 50), listOf(banner.adSize.width, banner.adSize.height))
        // The load ends with no fill, which the banner keeps as its last error.
        assertEquals(LoadAdError.ERROR_CODE_NO_FILL, banner.lastError.code)
        // A slot not laid out yet takes the screen's width.
        val early = android.widget.FrameLayout(activity).also { AdHelper.loadBannerAd(it, activity) }
        assertEquals(320, (early.getChildAt(0) as AdView).adSize.width)
    }

    @Test
    fun speedAsksForThePermissionThenShowsTheCurrentSpeed() {
        val controller = Robolectric.buildActivity(SpeedActivity::class.java).setup()
        val text = controller.get().findViewById<TextView>(R.id.speed_text)
        // The screen asks for fine location on launch, and while it is not granted no GPS request
        // is made.
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(controller.get()).lastRequestedPermission.requestedPermissions.single())
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        assertTrue(shadowOf(manager).getLocationRequests(android.location.LocationManager.GPS_PROVIDER).isEmpty())
        // Allowed in the dialog: the screen comes back and updates start.
        TestSupport.grantLocation()
        controller.pause().resume()
        TestSupport.giveFix(1.0, 1.0, speed = 10f)
        // 10 m/s × 3.6 = 36.0 km/h.
        assertEquals("36.0 km/h", text.text.toString())
        // Updates come at most once a second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        TestSupport.giveFix(1.0, 1.0001)
        // A fix that carries no speed shows Unavailable.
        assertEquals("Unavailable", text.text.toString())

        // Once paused, a fix at 20 m/s, which would show 72.0 km/h, leaves the text as it was, so
        // updates stop on pause.
        controller.pause()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        TestSupport.giveFix(1.0, 1.0002, speed = 20f)
        assertEquals("Unavailable", text.text.toString())
    }
}
