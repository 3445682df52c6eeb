/*
 * Runs a foreground location service that the "start_service" and "stop_service" intent actions
 * switch on and off. Starting posts an ongoing notification that opens Home2Activity and asks the
 * fused provider for high-accuracy fixes once a minute, delivered on the main looper. Each fix
 * passes through lastLocation, whose setter writes a row titled with the fix time to
 * LocationDatabase. onCreate must run before any start, because it obtains the provider client.
 */
package com.briralix.locationtracker.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.Looper
import android.text.format.DateFormat

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.LifecycleService

import com.briralix.locationtracker.R
import com.briralix.locationtracker.feature.Home2Activity
import com.briralix.locationtracker.feature.tracker.db.LocationDatabase
import com.briralix.locationtracker.notifications.ChannelFactory
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

import java.util.Date

import logging.AppLogger

class TrackingService : LifecycleService() {
    /**
     * Begins true and turns false only after a start has gone foreground and registered updates,
     * so a repeated start_service just logs instead of registering twice.
     */
    private var isNotTracking: Boolean = true

    // keeps the most recent location reported by the fused provider
    private val locationListener = LocationListener { location -> lastLocation = location }

    /**
     * Assigned in onCreate, which the system runs before onStartCommand; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Stays null until the first fix arrives; a null assignment is kept but writes nothing.
     */
    private var lastLocation: Location? = null
        set(value) {
            field = value
            // Each kept fix is also stored as a row of the history, off the main thread as Room
            // requires, one after another so that the rows keep the fixes' order.
            if (value != null) {
                // Formats the fix time in the device's 12- or 24-hour style, for example 14:05 or
                // 2:05 PM.
                val title = DateFormat.getTimeFormat(this).format(Date(value.time))
                val database = LocationDatabase.getDatabase(this)
                database.transactionExecutor.execute { database.locationDao().insert(title, value.latitude, value.longitude) }
            }
        }

    /**
     * Registration and removal both use the same locationListener instance, so that removal
     * matches the earlier request.
     */
    private fun setLocationUpdates(isEnabled: Boolean) {
        if (isEnabled) {
            val locationRequest = LocationRequest.create().apply {
                // Because the interval and the fastest interval are both 60000 ms, fixes arrive at
                // most once a minute, even when other apps ask for faster updates.
                this.interval = DEFAULT_PERIOD_MILLIS
                this.fastestInterval = DEFAULT_PERIOD_MILLIS
                this.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
            // Delivery on the main looper runs the listener, and so the lastLocation setter, on
            // the main thread, which is why the insert is handed to an executor.
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationListener, Looper.getMainLooper())
        } else {
            fusedLocationProviderClient.removeLocationUpdates(locationListener)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or an unknown action changes nothing here and falls through to the super
        // call.
        intent?.let {
            when(it.action) {
                "start_service" -> {
                    if (isNotTracking) {
                        val notification = createNotification()
                        // From API 29 the location foreground type is passed explicitly; older
                        // versions only have the untyped overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
                        else
                            startForeground(NOTIFICATION_ID, notification)

                        setLocationUpdates(true)
                        isNotTracking = false
                    } else {
                        AppLogger.tree.log()
                    }
                    AppLogger.tree.log()
                }
                "stop_service" -> {
                    AppLogger.tree.log()
                    // Stop has no guard. Even when nothing is tracking, it clears the flag,
                    // removes the notification, unregisters the listener and ends the service.
                    isNotTracking = true
                    stopForeground(true)
                    setLocationUpdates(false)
                    stopSelf()
                }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun createNotification(): Notification {
        // The channel is ensured first because on API 26+ a notification whose channel does not
        // exist is not shown.
        createNotificationChannel(context = this)
        val builder = NotificationCompat.Builder(this, ChannelFactory.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_baseline_my_location_24)
            .setContentTitle(getString(R.string.tracking_notification_title))
            .setContentText(getString(R.string.tracking_notification_desc))
            .setTicker(getString(R.string.tracking_notification_ticker))
            .setCategory(Notification.CATEGORY_SERVICE)
            .setContentIntent(
                TaskStackBuilder.create(this).run {
                    addNextIntentWithParentStack(
                        Intent(this@TrackingService, Home2Activity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                    // With request code 0 and FLAG_UPDATE_CURRENT, a matching existing
                    // PendingIntent is updated rather than duplicated; a mutability flag is
                    // required when targeting API 31+.
                    getPendingIntent(
                        0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }
            )
            .setAutoCancel(false)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        return builder.build()
    }

    private fun createNotificationChannel(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        // Notification channels exist only from API 26; below that nothing is created, and the
        // builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelFactory.prepare()
            val channel: NotificationChannel = ChannelFactory.create()
            notificationManager.createNotificationChannel(channel)
            channel.description = getString(R.string.tracking_notification_desc)
            ChannelFactory.configure(channel)
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onCreate() {
        super.onCreate()
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
    }

    private companion object {
        /**
         * Passed to startForeground, which rejects an id of 0.
         */
        const val NOTIFICATION_ID = 10001
        const val DEFAULT_PERIOD_MILLIS = 60000L // period for location updates
        const val DEFAULT_ZERO = 0
    }
}
