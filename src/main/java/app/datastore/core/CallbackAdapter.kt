/*
 * Routes one function-object call to a behaviour chosen by the integer kind fixed at construction.
 * Each branch casts the stored target to the type it expects, so a target of the wrong type fails
 * with ClassCastException only when that branch runs. Kinds 1 to 7 take a nullable Location and
 * pass it to onLocation, which switches on the same kind to update a screen: it may move a map
 * camera, reverse-geocode an address into a marker and a bottom card, set a toolbar title, or
 * enqueue a forecast or current-weather request. Several other kinds are small helpers: one keeps
 * a copy of a Throwable, others take a substring by range or test list or array membership, and
 * two render map entries or collection elements as text without recursing into their own
 * container.
 */
package app.datastore.core

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.view.View
import app.tracker.map.MapFragment
import com.briralix.locationtracker.R
import com.briralix.locationtracker.feature.currentlocation.CurrentLocationFragment
import com.briralix.locationtracker.feature.measure.MeasureFragment
import com.briralix.locationtracker.feature.nearme.NearMeFragment
import com.briralix.locationtracker.feature.traffic.TrafficFragment
import com.briralix.locationtracker.feature.weather.ForecastFragment
import com.briralix.locationtracker.feature.weather.WeatherFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Locale
import util.ApiConfig
import weatherapi.WeatherCallback
import weatherapi.WeatherClient

// One class serving several callbacks; `kind` selects which one runs.
internal class CallbackAdapter(private val target: Any?, private val kind: Int) : (Any?) -> Any? {

    /**
     * The kind fixes the branch for the life of this object: kinds 1 to 7 go to onLocation, 0, 16
     * and any unknown kind do nothing, and the rest return a value.
     */
    override fun invoke(argument: Any?): Any? {
        when (this.kind) {
            15 -> {
                // Kind 15 expects a Throwable argument and a target that builds a new Throwable
                // from it.
                val exception = argument as Throwable
                @Suppress("UNCHECKED_CAST")
                val factory = this.target as (Throwable) -> Any?
                val result = runCatching {
                    val copy = factory(exception) as Throwable
                    // The copy is kept only if its message equals the original's, or equals the
                    // original's toString(). For IOException("disk"), a copy with message "disk"
                    // or "java.io.IOException: disk" is returned, and one with message "other"
                    // gives null. Two null messages also count as equal.
                    if (exception.message != copy.message && copy.message != exception.toString()) null else copy
                }
                return result.getOrNull()
            }
            14 -> {
                // The Kotlin IntRange overload includes both ends, so "hello" with 1..3 gives
                // "ell".
                return (this.target as CharSequence).substring(argument as IntRange)
            }
            13 -> {
                (argument as Number).toInt()
                throw NullPointerException()
            }
            12 -> {
                // Membership uses equals on each element, so a null argument matches a null
                // element.
                return (this.target as List<*>).contains(argument)
            }
            11 -> {
                return (this.target as Array<*>).contains(argument)
            }
            9 -> {
                val entry = argument as Map.Entry<*, *>
                val map = this.target as AbstractMap<*, *>
                val key = entry.key
                val value = entry.value
                // The identity checks stop a map that holds itself as a key or value from
                // recursing forever while it is turned into text. A null key or value prints as
                // "null".
                return (if (key === map) "(this Map)" else key.toString()) + '=' + if (value !== map) value.toString() else "(this Map)"
            }
            8 -> {
                // This is the same self-reference guard, applied to a collection element.
                return if (argument === this.target as AbstractCollection<*>) "(this Collection)" else argument.toString()
            }
            7 -> {
                // Each of kinds 1 to 7 returns Unit after onLocation has run its kind's branch.
                onLocation(argument as Location?)
                return Unit
            }
            6 -> {
                onLocation(argument as Location?)
                return Unit
            }
            5 -> {
                onLocation(argument as Location?)
                return Unit
            }
            4 -> {
                onLocation(argument as Location?)
                return Unit
            }
            3 -> {
                onLocation(argument as Location?)
                return Unit
            }
            2 -> {
                onLocation(argument as Location?)
                return Unit
            }
            1 -> {
                onLocation(argument as Location?)
                return Unit
            }
            else -> {
                // Every kind without a branch, including 0, 10 and 16, returns Unit and ignores
                // the argument.
                return Unit
            }
        }
    }

    /**
     * A null location does nothing in every branch. Kind 7 and any other kind outside 1 to 6 reach
     * the else branch, so the target must then be a WeatherFragment.
     */
    fun onLocation(location: Location?) {
        when (this.kind) {
            1 -> {
                if (location != null) {
                    val fragment = this.target as CurrentLocationFragment
                    val latLng = LatLng(location.latitude, location.longitude)
                    // The camera starts animating here. After the marker is added, it is moved
                    // again without animation to the same point and zoom level 15.
                    fragment.map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                    val latitude = location.latitude
                    val longitude = location.longitude
                    val geocoder = Geocoder(fragment.requireContext(), Locale.getDefault())
                    val connectivity = fragment.requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val addressText: String = try {
                        // At most one result is asked for. A null list, an empty list or any
                        // exception, for example when no geocoding service answers, all fall back
                        // to the unavailable string.
                        val addresses: List<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
                        if (addresses != null && addresses.isNotEmpty()) {
                            addresses[0].getAddressLine(0)
                        } else {
                            fragment.getString(R.string.unavilable)
                        }
                    } catch (throwable: Exception) {
                        fragment.getString(R.string.unavilable)
                    }
                    // The card stays hidden while its marker and texts change and is shown again
                    // once all of them are set.
                    fragment.binding!!.placesBottomCard.visibility = View.GONE
                    // The marker is added only when the map is ready. It is draggable and titled
                    // with the resolved address text.
                    fragment.map?.let { googleMap ->
                        val markerOptions = MarkerOptions()
                        markerOptions.position(latLng)
                        markerOptions.draggable(true)
                        markerOptions.title(addressText)
                        googleMap.addMarker(markerOptions)
                    }
                    fragment.map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                    // The address text is also kept as the card's tag, so it can be read back from
                    // the view itself.
                    fragment.binding!!.placesBottomCard.tag = addressText
                    fragment.binding!!.locationName.text = fragment.getString(R.string.current_location)
                    fragment.binding!!.locationAddress.text = addressText
                    fragment.binding!!.placesBottomCard.visibility = View.VISIBLE
                }
            }
            2 -> {
                if (location != null) {
                    val fragment = this.target as MeasureFragment
                    val latLng = LatLng(location.latitude, location.longitude)
                    fragment.map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                }
            }
            3 -> {
                if (location != null) {
                    val fragment = this.target as NearMeFragment
                    // The coordinates are stored on the fragment before geocoding, so they stay
                    // set even if the lookup fails.
                    fragment.currentLatitude = location.latitude
                    fragment.currentLongitude = location.longitude
                    val geocoder = Geocoder(fragment.requireContext(), Locale.getDefault())
                    try {
                        val addresses: List<Address>? = geocoder.getFromLocation(fragment.currentLatitude, fragment.currentLongitude, 1)
                        if (addresses != null && addresses.isNotEmpty()) {
                            // The toolbar title becomes the first result's locality. If there is
                            // no result, the title is left as it was, and exceptions are printed
                            // and swallowed.
                            fragment.binding!!.toolbar.setTitle(addresses[0].locality)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            4 -> {
                if (location != null) {
                    val fragment = this.target as MapFragment
                    val latLng = LatLng(location.latitude, location.longitude)
                    fragment.googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                }
            }
            5 -> {
                if (location != null) {
                    val fragment = this.target as TrafficFragment
                    val latLng = LatLng(location.latitude, location.longitude)
                    fragment.map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                }
            }
            6 -> {
                if (location != null) {
                    val fragment = this.target as ForecastFragment
                    // The units are "metric" only when the use_celsius preference is true. A
                    // missing preference defaults to false, which gives "imperial".
                    val call = WeatherClient.api.getForecast(
                        location.latitude.toString(),
                        location.longitude.toString(),
                        ApiConfig.apiKey,
                        if (PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).getBoolean("use_celsius", false)) "metric" else "imperial"
                    )
                    call.enqueue(WeatherCallback(fragment, 0))
                }
            }
            else -> {
                if (location != null) {
                    val fragment = this.target as WeatherFragment
                    // Unlike the forecast request, this call passes no units argument.
                    val call = WeatherClient.api.getWeather(location.latitude.toString(), location.longitude.toString(), ApiConfig.apiKey)
                    call.enqueue(WeatherCallback(fragment, 1))
                }
            }
        }
    }

}
