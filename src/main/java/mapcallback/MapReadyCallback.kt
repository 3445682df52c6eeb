package mapcallback

/** The traffic screen's name for the map's ready callback. */
typealias MapReadyCallback = com.google.android.gms.maps.OnMapReadyCallback
