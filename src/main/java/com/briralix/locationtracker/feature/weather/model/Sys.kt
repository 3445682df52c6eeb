package com.briralix.locationtracker.feature.weather.model

import androidx.annotation.Keep

/**
 * Kept so shrinking leaves the names that the JSON uses unchanged: the country code and the day's sunrise and sunset in Unix seconds.
 */
@Keep
data class Sys(
    val country: String,
    val sunrise: Long,
    val sunset: Long
)
