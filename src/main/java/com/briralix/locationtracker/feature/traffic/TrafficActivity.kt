package com.briralix.locationtracker.feature.traffic

import android.os.Bundle

import com.briralix.locationtracker.R

import compat.CompatActivity

/**
 * Hosts the traffic screen; the activity_traffic layout supplies its content.
 */
class TrafficActivity : CompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_traffic)
    }
}
