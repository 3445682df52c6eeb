package com.briralix.locationtracker.feature.currentlocation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.briralix.locationtracker.R

/**
 * Only sets the content view; everything on screen comes from that layout.
 */
class CurrentLocationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_location)
    }
}
