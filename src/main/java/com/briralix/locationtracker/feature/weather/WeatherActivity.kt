package com.briralix.locationtracker.feature.weather

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.briralix.locationtracker.R
import permissions.SelfPermissions

/** Hosts the current weather and the forecast; the activity_weather layout holds both fragments. */
class WeatherActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weather)
        // Its fragments read the fix once the location permission is allowed.
        SelfPermissions.askForLocation(this)
    }
}
