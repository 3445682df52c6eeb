/*
 * Groups one weather response's fields with nested clouds, coordinates, main, sys, wind and
 * conditions; @Keep stops shrinking.
 */
package com.briralix.locationtracker.feature.weather.model

import androidx.annotation.Keep

@Keep
data class WeatherInfo(
    val base: String,
    val clouds: Clouds,
    val cod: Int,
    val coord: Coord,
    val dt: Int,
    val id: Int,
    val main: Main,
    val name: String,
    val sys: Sys,
    val weather: List<Weather>,
    val wind: Wind
)
