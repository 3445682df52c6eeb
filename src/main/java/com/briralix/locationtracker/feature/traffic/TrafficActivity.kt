/*
 * Hosts the traffic screen from the activity_traffic layout. A granted location permission result
 * is forwarded to the screen's TrafficFragment so it can turn on the my-location layer.
 */
package com.briralix.locationtracker.feature.traffic

import android.content.pm.PackageManager
import android.os.Bundle

import com.briralix.locationtracker.R

import androidx.appcompat.app.AppCompatActivity

class TrafficActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_traffic)
    }

    /**
     * firstOrNull keeps an empty grantResults, as returned when the request is interrupted, from
     * counting as a grant. The result goes only to the first fragment in the manager.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Allowed in the dialog that the my-location button opened: the layer turns on as a tap would.
        if (requestCode == TrafficFragment.REQUEST_LOCATION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            (supportFragmentManager.fragments[0] as TrafficFragment).enableMyLocation(false)
    }
}
