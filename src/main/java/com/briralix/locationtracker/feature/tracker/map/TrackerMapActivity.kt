package com.briralix.locationtracker.feature.tracker.map

import app.tracker.map.MapFragment

import android.os.Bundle

import com.briralix.locationtracker.R

import compat.CompatActivity

class TrackerMapActivity : CompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tracker_map_activity)
        // Add the map fragment only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.add(R.id.container, MapFragment())
            ft.commitNow()
        }
    }
}
