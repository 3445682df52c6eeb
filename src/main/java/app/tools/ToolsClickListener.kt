/*
 * Opens one of four tool screens when a view is clicked, picking the screen from the list position
 * fixed at construction and starting it from the owning fragment.
 */
package app.tools

import android.content.Intent
import android.view.View
import com.briralix.locationtracker.feature.compass.CompassActivity
import com.briralix.locationtracker.feature.measure.MeasureActivity
import com.briralix.locationtracker.feature.moreApps.MoreAppsActivity
import com.briralix.locationtracker.feature.speed.SpeedActivity
import com.briralix.locationtracker.feature.tools.ToolsFragment

class ToolsClickListener(
    private val fragment: ToolsFragment,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Any position outside 0 to 2, including negative values, falls through to the more-apps
        // screen, so new tool rows must be added before that branch.
        when (position) {
            // Fragment.startActivity requires the fragment to be attached to its host; a click
            // after detachment throws IllegalStateException.
            0 -> fragment.startActivity(
                Intent(
                    fragment.context,
                    CompassActivity::class.java
                )
            )
            1 -> fragment.startActivity(
                Intent(
                    fragment.context,
                    SpeedActivity::class.java
                )
            )
            2 -> fragment.startActivity(
                Intent(
                    fragment.context,
                    MeasureActivity::class.java
                )
            )
            else -> fragment.startActivity(
                Intent(
                    fragment.context,
                    MoreAppsActivity::class.java
                )
            )

        }
    }
}
