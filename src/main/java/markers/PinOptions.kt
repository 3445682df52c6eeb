package markers

/** The traffic screen's name for a new marker's options. */
typealias PinOptions = com.google.android.gms.maps.model.MarkerOptions
