package com.briralix.locationtracker.feature.speed

import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.briralix.locationtracker.R
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import permissions.SelfPermissions

/** Shows the current speed in km/h from location updates while the screen is in front. */
class SpeedActivity : AppCompatActivity() {

    private val listener = LocationListener { location -> showSpeed(location) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speed)
        SelfPermissions.askForLocation(this)
    }

    override fun onResume() {
        super.onResume()
        // Without the permission the speed stays unavailable; once it is allowed, the screen
        // resumes from the permission dialog and updates start.
        if (!SelfPermissions.hasLocation(this)) return
        val request = LocationRequest.create().apply {
            interval = 1000L
            fastestInterval = 1000L
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(request, listener, Looper.getMainLooper())
    }

    override fun onPause() {
        super.onPause()
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(listener)
    }

    private fun showSpeed(location: Location) {
        // A fix without a speed says so rather than showing 0.
        findViewById<TextView>(R.id.speed_text).text =
            if (location.hasSpeed()) getString(R.string.speed_kmh, location.speed * 3.6f) else getString(R.string.unavilable)
    }
}
