package com.briralix.locationtracker.feature.weather.model

import androidx.annotation.Keep

/**
 * Kept so shrinking leaves the names that the JSON uses unchanged: the forecast's steps, three hours apart.
 */
@Keep
data class Forecast(
    val cnt: Int,
    val list: List<ForecastItem>
)
