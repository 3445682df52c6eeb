/*
 * Starts one of four screens from the maps home fragment on click, chosen by the position given at
 * construction. These launches use plain startActivity, so no result comes back to the fragment.
 */
package listeners

import android.content.Intent
import android.view.View
import com.briralix.locationtracker.feature.home.HomeMapsFragment
import com.briralix.locationtracker.feature.measure.MeasureActivity
import com.briralix.locationtracker.feature.moreApps.MoreAppsActivity
import com.briralix.locationtracker.feature.nearme.NearmeActivity
import com.briralix.locationtracker.feature.traffic.TrafficActivity

class HomeMapsFragmentClickListener(private val fragment: HomeMapsFragment, private val position: Int) :
    View.OnClickListener {

    /**
     * Positions 0 to 2 pick fixed screens, and every other value goes to the else branch.
     */
    companion object {
        const val MEASURE = 0
        const val TRAFFIC = 1
        const val NEARME = 2
    }

    override fun onClick(v: View?) {
        when (position) {
            MEASURE -> {
                fragment.startActivity(Intent(fragment.context, MeasureActivity::class.java))
            }
            TRAFFIC -> {
                fragment.startActivity(Intent(fragment.context, TrafficActivity::class.java))
            }
            NEARME -> {
                fragment.startActivity(Intent(fragment.context, NearmeActivity::class.java))
            }
            else -> {
                // Every position outside 0..2, for example 3, opens the more-apps screen.
                fragment.startActivity(Intent(fragment.context, MoreAppsActivity::class.java))
            }
        }
    }
}
