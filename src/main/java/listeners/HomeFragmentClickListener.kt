/*
 * Opens one of four screens from the home fragment when a view is clicked, picked by the action
 * code fixed at construction. Every launch goes through the fragment's startActivityForResult, so
 * any result returns to that fragment.
 */
package listeners

import android.content.Intent
import android.view.View
import com.briralix.locationtracker.feature.HomeMapsActivity
import com.briralix.locationtracker.feature.LocationTrackerActivity
import com.briralix.locationtracker.feature.home.HomeFragment
import com.briralix.locationtracker.feature.tools.ToolsActivity
import com.briralix.locationtracker.feature.weather.WeatherActivity

class HomeFragmentClickListener(private val fragment: HomeFragment, private val action: Int) :
    View.OnClickListener {

    /**
     * Action codes 0 to 2 map to fixed screens, and any other value falls through to the tools
     * screen.
     */
    companion object {
        const val LOCATION_TRACKER = 0
        const val MAPS = 1

        const val WEATHER = 2

        /**
         * The same code is used for all four destinations, so it cannot tell them apart.
         */
        const val REQUEST_CODE = 111
    }

    override fun onClick(v: View?) {
        when (action) {
            LOCATION_TRACKER -> {
                fragment.startActivityForResult(
                    Intent(fragment.context, LocationTrackerActivity::class.java),
                    REQUEST_CODE
                )
            }
            MAPS -> {
                fragment.startActivityForResult(
                    Intent(fragment.context, HomeMapsActivity::class.java),
                    REQUEST_CODE
                )
            }
            WEATHER -> {
                fragment.startActivityForResult(
                    Intent(fragment.context, WeatherActivity::class.java),
                    REQUEST_CODE
                )
            }
            else -> {
                // Any action outside 0..2, such as 3 or -1, opens the tools screen.
                fragment.startActivityForResult(
                    Intent(fragment.context, ToolsActivity::class.java),
                    REQUEST_CODE
                )
            }
        }
    }
}
