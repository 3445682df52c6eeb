package notifications

import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * Builds the app's one notification channel, "id_channel_id": prepare, then create, then configure.
 */
object ChannelFactory {
    const val CHANNEL_ID = "id_channel_id"
    private var importance = NotificationManager.IMPORTANCE_DEFAULT

    fun prepare() {
        importance = NotificationManager.IMPORTANCE_DEFAULT
    }

    fun create(): NotificationChannel = NotificationChannel(CHANNEL_ID, "Location Tracker", importance)

    fun configure(channel: NotificationChannel) {
        channel.setShowBadge(false)
        channel.enableVibration(false)
    }
}
