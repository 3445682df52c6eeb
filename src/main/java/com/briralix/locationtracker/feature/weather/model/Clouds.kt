package com.briralix.locationtracker.feature.weather.model

import androidx.annotation.Keep

/**
 * Kept so shrinking leaves the names that the JSON uses unchanged: the share of sky under cloud, in percent.
 */
@Keep
data class Clouds(
    val all: Int
)
