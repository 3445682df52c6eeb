package com.briralix.locationtracker.feature

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.briralix.locationtracker.R

/** Hosts HomeFragment through the activity_home2 layout. */
class Home2Activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home2)
    }
}
