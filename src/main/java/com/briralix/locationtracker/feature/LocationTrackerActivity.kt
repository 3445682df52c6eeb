package com.briralix.locationtracker.feature

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.briralix.locationtracker.R

/** Hosts LocationTrackerFragment through the activity_location_tracker layout. */
class LocationTrackerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_tracker)
    }
}
