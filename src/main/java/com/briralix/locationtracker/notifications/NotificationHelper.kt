package com.briralix.locationtracker.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.briralix.locationtracker.R

object NotificationHelper {

    /** Posts a reminder on the app's channel whose tap opens the kind's screen. */
    @JvmStatic
    fun send(context: Context, title: String, text: String, kind: NotificationKind) {
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelFactory.prepare()
            manager.createNotificationChannel(ChannelFactory.create().also { ChannelFactory.configure(it) })
        }
        val intent = PendingIntent.getActivity(
            context, kind.id, Intent(context, kind.screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, ChannelFactory.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_baseline_my_location_24)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(intent)
            .setAutoCancel(true)
            .build()
        manager.notify(kind.id, notification)
    }
}
