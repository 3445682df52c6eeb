package com.briralix.locationtracker.feature.weather.model

import androidx.annotation.Keep

/**
 * Kept so shrinking leaves the names that the JSON uses unchanged: one step of the forecast.
 */
@Keep
data class ForecastItem(
    val dt: Long,
    val dt_txt: String,
    val main: Main,
    val weather: List<Weather>,
    val wind: Wind
)
