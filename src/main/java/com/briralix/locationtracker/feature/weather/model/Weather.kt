package com.briralix.locationtracker.feature.weather.model

import androidx.annotation.Keep

/**
 * Kept so shrinking leaves the names that the JSON uses unchanged: one weather condition.
 */
@Keep
data class Weather(
    val id: Int,
    val main: String,
    val description: String,
    val icon: String
)
