package com.briralix.locationtracker.feature.nearme

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.briralix.locationtracker.R
import permissions.SelfPermissions

/** Hosts NearMeFragment through the activity_nearme layout. */
class NearmeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearme)
        // Its fragment reads the fix once the location permission is allowed.
        SelfPermissions.askForLocation(this)
    }
}
