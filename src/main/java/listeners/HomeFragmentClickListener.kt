package listeners

import android.content.Intent
import android.view.View
import com.briralix.locationtracker.feature.HomeMapsActivity
import com.briralix.locationtracker.feature.LocationTrackerActivity
import com.briralix.locationtracker.feature.home.HomeFragment
import com.briralix.locationtracker.feature.tools.ToolsActivity
import com.briralix.locationtracker.feature.weather.WeatherActivity

class HomeFragmentClickListener(fragment: HomeFragment, action: Int) :
    View.OnClickListener {

    private val onClick = fragment
    private val position = action

    companion object {
        const val ROOT = 0
        const val ID = 1

        const val TYPE = 2

        /**
         * All four destinations share this code, so a returned result cannot be told apart by
         * request code.
         */
        const val REQUEST_CODE_WEATHER_ACTIVITY = 111
    }

    override fun onClick(v: View?) {
        // Only positions 0, 1 and 2 pick a specific screen; any other value, negatives included,
        // opens ToolsActivity.
        when (position) {
            ROOT -> {
                // Started through the fragment so the result is delivered to the fragment's own
                // result callback.
                onClick.startActivityForResult(
                    Intent(onClick.context, LocationTrackerActivity::class.java),
                    REQUEST_CODE_WEATHER_ACTIVITY
                )
            }
            ID -> {
                onClick.startActivityForResult(
                    Intent(onClick.context, HomeMapsActivity::class.java),
                    REQUEST_CODE_WEATHER_ACTIVITY
                )
            }
            TYPE -> {
                onClick.startActivityForResult(
                    Intent(onClick.context, WeatherActivity::class.java),
                    REQUEST_CODE_WEATHER_ACTIVITY
                )
            }
            else -> {
                onClick.startActivityForResult(
                    Intent(onClick.context, ToolsActivity::class.java),
                    REQUEST_CODE_WEATHER_ACTIVITY
                )
            }
        }
    }
}
