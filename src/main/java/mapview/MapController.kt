package mapview

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.UiSettings

/** The traffic screen's name for the map, with the switches it turns on. */
typealias MapController = GoogleMap

fun GoogleMap.showMyLocation() {
    isMyLocationEnabled = true
}

fun UiSettings.enableGestures() = setAllGesturesEnabled(true)

fun UiSettings.showCompass() {
    isCompassEnabled = true
}

fun UiSettings.showMyLocationButton() {
    isMyLocationButtonEnabled = true
}
