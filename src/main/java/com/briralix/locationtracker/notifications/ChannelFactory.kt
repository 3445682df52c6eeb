package com.briralix.locationtracker.notifications

import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * Builds the app's one notification channel, "id_channel_id": prepare builds it, create hands it
 * out, configure sets how it behaves.
 */
object ChannelFactory {
    const val CHANNEL_ID = "id_channel_id"
    private var channel: NotificationChannel? = null

    fun prepare() {
        channel = NotificationChannel(CHANNEL_ID, "Location Tracker", NotificationManager.IMPORTANCE_DEFAULT)
    }

    fun create(): NotificationChannel = channel!!

    fun configure(channel: NotificationChannel) {
        channel.setShowBadge(false)
        channel.enableVibration(false)
    }
}
