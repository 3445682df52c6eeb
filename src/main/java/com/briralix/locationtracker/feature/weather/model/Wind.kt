/*
 * Pairs an integer deg with a Double speed; @Keep blocks shrinking.
 */
package com.briralix.locationtracker.feature.weather.model

import androidx.annotation.Keep

@Keep
data class Wind(
    val deg: Int,
    val speed: Double
)
