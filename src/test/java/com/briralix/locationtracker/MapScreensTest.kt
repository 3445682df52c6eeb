/*
 * Robolectric tests of the current-location, traffic and near-me screens, with FakeGeocoder
 * answering every address lookup. Each test sets up the permission, a last fix and the geocoder's
 * answers before opening its activity. It then waits for the asynchronous map and address work
 * before checking the camera, markers, bottom card and launched intents. Searches go through the
 * Places autocomplete fragment inside each screen's first fragment. FakeGeocoder's static answers
 * are reset before every test so that none leak between tests.
 */
package com.briralix.locationtracker

import android.content.Intent
import android.location.Address
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.briralix.locationtracker.TestSupport.app
import com.briralix.locationtracker.TestSupport.waitUntil
import com.briralix.locationtracker.feature.currentlocation.CurrentLocationActivity
import com.briralix.locationtracker.feature.currentlocation.CurrentLocationFragment
import com.briralix.locationtracker.feature.nearme.NearMeFragment
import com.briralix.locationtracker.feature.nearme.NearmeActivity
import com.briralix.locationtracker.feature.traffic.TrafficActivity
import com.briralix.locationtracker.feature.traffic.TrafficFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class MapScreensTest {

    @Before
    fun noAddresses() = FakeGeocoder.reset()

    /**
     * Builds an address whose feature name is the text before the first comma, e.g. "Tower Bridge"
     * from "Tower Bridge, London SE1 2UP", which the screens use as the place name; a rating goes
     * into the extras under "rating".
     */
    private fun address(line: String, lat: Double, lng: Double, locality: String? = null, rating: Double? = null) = Address(Locale.UK).apply {
        setAddressLine(0, line)
        rating?.let { extras = android.os.Bundle().apply { putDouble("rating", it) } }
        featureName = line.substringBefore(",")
        latitude = lat
        longitude = lng
        this.locality = locality
    }

    /**
     * Creates, starts and resumes the activity through setup and returns it.
     */
    private inline fun <reified T : FragmentActivity> open(): T = Robolectric.buildActivity(T::class.java).setup().get()

    private fun search(activity: FragmentActivity, text: String) {
        // Takes the screen's main fragment to be the first one in the activity's manager and to
        // host the autocomplete fragment.
        val fragment = activity.supportFragmentManager.fragments[0]
        (fragment.childFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment).search(text)
    }

    @Test
    fun currentLocationShowsTheFixAndItsAddress() {
        TestSupport.grantLocation()
        TestSupport.giveFix(51.5007, -0.1246)
        // The reverse lookup answers with one address, which becomes the marker title and the
        // card's address.
        FakeGeocoder.fromLocation = (listOf(address("Westminster, London SW1A 0AA", 51.5007, -0.1246)))
        val activity = open<CurrentLocationActivity>()
        val fragment = activity.supportFragmentManager.fragments[0] as CurrentLocationFragment
        waitUntil("the address card") { fragment.binding!!.placesBottomCard.visibility == View.VISIBLE }
        val map = fragment.map!!
        assertTrue(map.isMyLocationEnabled)
        // The fix moves the camera to zoom 15, centred on it.
        assertEquals(15f, map.cameraPosition.zoom)
        assertEquals(51.5007, map.cameraPosition.target.latitude, 1e-9)
        assertEquals("Westminster, London SW1A 0AA", map.markers.single().title)
        // The card names the place "Current Location" rather than giving it the address.
        assertEquals("Current Location", activity.findViewById<TextView>(R.id.locationName).text.toString())
        assertEquals("Westminster, London SW1A 0AA", activity.findViewById<TextView>(R.id.locationAddress).text.toString())
    }

    @Test
    fun currentLocationWithoutAnAddressSaysUnavailable() {
        TestSupport.grantLocation()
        // No geocoder answer is set, so the lookup returns an empty list.
        TestSupport.giveFix(10.0, 10.0)
        val activity = open<CurrentLocationActivity>()
        waitUntil("the card") { activity.findViewById<View>(R.id.placesBottomCard).visibility == View.VISIBLE }
        assertEquals("Unavailable", activity.findViewById<TextView>(R.id.locationAddress).text.toString())
    }

    @Test
    fun noLastFixLeavesTheCameraAndCardAlone() {
        TestSupport.grantLocation()
        val activity = open<CurrentLocationActivity>()
        val fragment = activity.supportFragmentManager.fragments[0] as CurrentLocationFragment
        waitUntil("the map") { fragment.map != null }
        // Without a last fix, the camera keeps its starting zoom of 2 and the card stays hidden.
        assertEquals(2f, fragment.map!!.cameraPosition.zoom)
        assertEquals(View.GONE, fragment.binding!!.placesBottomCard.visibility)
    }

    @Test
    fun placeSearchMarksTheCardAndItsTapNavigates() {
        // Only the name lookup answers, and no permission or fix is given, so the search alone
        // moves the map.
        FakeGeocoder.fromName = (listOf(address("Tower Bridge, London SE1 2UP", 51.5055, -0.0754)))
        val activity = open<CurrentLocationActivity>()
        val fragment = activity.supportFragmentManager.fragments[0] as CurrentLocationFragment
        waitUntil("the map") { fragment.map != null }
        search(activity, "Tower Bridge")
        // The marker takes the place name, which is the feature name of the found address.
        assertEquals("Tower Bridge", fragment.map!!.markers.single().title)
        assertEquals(51.5055, fragment.map!!.cameraPosition.target.latitude, 1e-9)
        assertEquals("Tower Bridge", activity.findViewById<TextView>(R.id.locationName).text.toString())
        assertEquals("Tower Bridge, London SE1 2UP", activity.findViewById<TextView>(R.id.locationAddress).text.toString())

        // Tapping the card starts ACTION_VIEW navigation to "google.navigation:q=" followed by the
        // latitude and longitude.
        activity.findViewById<View>(R.id.placesBottomCard).performClick()
        val navigation = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, navigation.action)
        assertEquals("google.navigation:q=51.5055,-0.0754", navigation.dataString)
    }

    @Test
    fun aPlaceWithoutCoordinatesShowsOnTheCardButDoesNotNavigate() {
        val activity = open<CurrentLocationActivity>()
        val fragment = activity.supportFragmentManager.fragments[0] as CurrentLocationFragment
        waitUntil("the map") { fragment.map != null }
        // A place with null coordinates and a 4.5 rating, handed straight to the fragment.
        fragment.onPlaceSelected(Place("x", "Somewhere", "No street", null, 4.5))
        // No coordinates means no marker, but the card still shows the rating.
        assertTrue(fragment.map!!.markers.isEmpty())
        assertEquals(4.5f, fragment.binding!!.locationRating.rating)
        fragment.binding!!.placesBottomCard.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun bothButtonsOpenTheMapTypeMenu() {
        val activity = open<CurrentLocationActivity>()
        val fragment = activity.supportFragmentManager.fragments[0] as CurrentLocationFragment
        waitUntil("the map") { fragment.map != null }
        // Both the share icon and the map-type button open the same menu of normal, satellite and
        // terrain.
        for (button in listOf(R.id.shareIcon, R.id.maptypeFab)) {
            activity.findViewById<View>(button).performClick()
            assertEquals(listOf(R.id.normal, R.id.satellite, R.id.terrain), TestSupport.popupMenuItems().map { it.itemId })
        }
        assertTrue(fragment.onMenuItemClick(RoboMenuItem(R.id.terrain)))
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, fragment.map!!.mapType)
        // An id outside the menu is not handled, so the fragment returns false.
        assertFalse(fragment.onMenuItemClick(RoboMenuItem(R.id.toolbar)))
    }

    @Test
    fun trafficShowsTheLayerAndMovesToTheFixOnceSettingsAreOn() {
        TestSupport.grantLocation()
        TestSupport.giveFix(40.7128, -74.0060)
        val activity = open<TrafficActivity>()
        val fragment = activity.supportFragmentManager.fragments[0] as TrafficFragment
        // Zoom 15 shows that the camera has moved to the fix.
        waitUntil("the camera at the fix") { fragment.map?.cameraPosition?.zoom == 15f }
        assertTrue(fragment.map!!.isTrafficEnabled)
        assertTrue(fragment.map!!.isMyLocationEnabled)
        assertEquals(-74.0060, fragment.map!!.cameraPosition.target.longitude, 1e-9)
    }

    @Test
    fun trafficSearchCardAndButtons() {
        FakeGeocoder.fromName = (listOf(address("Times Square, New York", 40.758, -73.9855, rating = 3.5)))
        val activity = open<TrafficActivity>()
        val fragment = activity.supportFragmentManager.fragments[0] as TrafficFragment
        waitUntil("the map") { fragment.map != null }
        search(activity, "Times Square")
        // A searched place is shown at zoom 14, wider than the zoom 15 used for the fix.
        assertEquals(14f, fragment.map!!.cameraPosition.zoom)
        assertEquals("Times Square", fragment.map!!.markers.single().title)
        // The 3.5 rating comes from the address extras that address() set.
        assertEquals(3.5f, activity.findViewById<android.widget.RatingBar>(R.id.locationRating).rating)
        activity.findViewById<View>(R.id.placesBottomCard).performClick()
        assertEquals("google.navigation:q=40.758,-73.9855", shadowOf(app).nextStartedActivity.dataString)

        activity.findViewById<View>(R.id.maptypeFab).performClick()
        // Picks satellite from the popup menu that the map-type button opened.
        TestSupport.pickFromPopupMenu(R.id.satellite)
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, fragment.map!!.mapType)

        activity.findViewById<View>(R.id.myLocationFab).performClick()
        // The my-location button asks for fine location, since it was never granted.
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun trafficWithLocationOffStaysPut() {
        val activity = open<TrafficActivity>()
        val fragment = activity.supportFragmentManager.fragments[0] as TrafficFragment
        waitUntil("the map") { fragment.map != null }
        // A last fix exists, but both the GPS and the network providers are then turned off.
        TestSupport.giveFix(1.0, 1.0)
        val manager = app.getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false)
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false)
        fragment.enableMyLocation(false)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // With location settings off, the camera stays at zoom 2 even though a fix is known.
        assertEquals(2f, fragment.map!!.cameraPosition.zoom)
    }

    @Test
    fun nearMeAsksForThePermissionThenTitlesTheToolbarWithTheLocality() {
        TestSupport.giveFix(48.8584, 2.2945)
        FakeGeocoder.fromLocation = (listOf(address("Champ de Mars, Paris", 48.8584, 2.2945, "Paris")))
        val controller = Robolectric.buildActivity(NearmeActivity::class.java).setup()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments[0] as NearMeFragment
        // Opening the screen without the permission requests exactly fine location.
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Before the grant no fix is read, so the latitude stays 0.
        assertEquals(0.0, fragment.currentLatitude, 0.0)
        // Allowed in the dialog: the screen comes back and reads the fix.
        TestSupport.grantLocation()
        controller.pause().resume()
        // The toolbar takes the address's locality, "Paris".
        waitUntil("the title") { activity.findViewById<Toolbar>(R.id.toolbar).title == "Paris" }
        assertEquals(48.8584, fragment.currentLatitude, 0.0)
    }

    @Test
    fun nearMeKeepsTheFixWhenTheGeocoderFails() {
        TestSupport.grantLocation()
        TestSupport.giveFix(1.5, 2.5)
        // Every lookup now throws an IOException with this message.
        FakeGeocoder.error = "service unavailable"
        val activity = open<NearmeActivity>()
        val fragment = activity.supportFragmentManager.fragments[0] as NearMeFragment
        // The fix is still stored even though the address lookup fails.
        waitUntil("the fix") { fragment.currentLongitude == 2.5 }
        // The title keeps its default text when no locality is found.
        assertEquals("Near Me", activity.findViewById<Toolbar>(R.id.toolbar).title)
    }
}
