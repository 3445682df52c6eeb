/*
 * Hosts the tracker map. onCreate shows the tracker_map_activity layout and places a MapFragment
 * in its container. A granted result for the fragment's location permission request is routed back
 * to that fragment so it can enable its location layer.
 */
package com.briralix.locationtracker.feature.tracker.map

import app.tracker.map.MapFragment

import android.content.pm.PackageManager
import android.os.Bundle

import com.briralix.locationtracker.R

import androidx.appcompat.app.AppCompatActivity

class TrackerMapActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tracker_map_activity)
        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing MapFragment and a second add would stack another one. commitNow attaches the
        // fragment before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, MapFragment())
                .commitNow()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Allowed in the dialog that the my-location button opened: the layer turns on as a tap would.
        if (requestCode == MapFragment.requestCode && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            (supportFragmentManager.findFragmentById(R.id.container) as MapFragment).updateLocationLayer(false)
    }
}
