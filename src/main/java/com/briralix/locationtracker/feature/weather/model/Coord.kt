package com.briralix.locationtracker.feature.weather.model

import androidx.annotation.Keep

/**
 * Kept so shrinking leaves the names that the JSON uses unchanged: the coordinates the weather is for.
 */
@Keep
data class Coord(
    val lat: Double,
    val lon: Double
)
