package com.briralix.locationtracker.feature

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.briralix.locationtracker.R

/** Hosts HomeMapsFragment through the activity_home_maps layout. */
class HomeMapsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_maps)
    }
}
