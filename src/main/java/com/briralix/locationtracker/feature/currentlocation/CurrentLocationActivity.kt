package com.briralix.locationtracker.feature.currentlocation

import android.content.pm.PackageManager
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

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Allowed in the dialog that the my-location button opened: the layer turns on as a tap would.
        if (requestCode == 899 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            (supportFragmentManager.fragments[0] as CurrentLocationFragment).enableMyLocation(false)
    }
}
