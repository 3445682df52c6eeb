package com.briralix.locationtracker.notifications

import com.briralix.locationtracker.feature.traffic.TrafficActivity
import com.briralix.locationtracker.feature.weather.WeatherActivity

/** Which reminder a notification is, and the screen its tap opens. */
enum class NotificationKind(val screen: Class<*>, val id: Int) {
    WEATHER(WeatherActivity::class.java, 9),
    TRAFFIC(TrafficActivity::class.java, 16)
}
